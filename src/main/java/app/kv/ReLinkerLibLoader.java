/*
 * MMKV library loader that loads native libraries through ReLinker with the context from holder,
 * which must be an AppContextHolder; a null holder throws NullPointerException before any load is
 * tried.
 */
package app.kv;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

import app.handler.AppContextHolder;

public final class ReLinkerLibLoader implements MMKV.LibLoader{
    public final AppContextWrapper holder;

    public ReLinkerLibLoader(AppContextWrapper holder) {

        this.holder = holder;
    }

    @Override
    public void loadLibrary(String libName) {
        AppContextHolder contextHolder = (AppContextHolder) holder;
        Objects.requireNonNull(contextHolder);
        try {
            ReLinker.loadLibrary(contextHolder.context, libName);
        } catch (Exception e) {
            // 加载失败时忽略
        }
    }
}
