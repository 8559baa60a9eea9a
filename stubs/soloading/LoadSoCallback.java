// Stand-in for the dynamic .so download service SDK: its load callback.
package soloading;

import com.tencent.dynamicso.export.LoadSoResult;

public interface LoadSoCallback {
    void onLoadFinished(LoadSoResult result);

    void onProgress(int progress);
}
