/*
 * Platform service host that pairs each JS callback with the KV observer created for it, and holds
 * a KV service reference.
 */
package draderex;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;

import java.util.HashMap;
import java.util.Map;

import jsbridge.result.JsEntity;
import app.keyvalue.KvObserver;
import platforminfo.PlatformServiceHost;

public class ServiceRegistry implements PlatformServiceHost {

    public ServiceRegistry(VBLogServiceWrapper logProvider) {

    }

    /**
     * Key：JS 层传过来的回调；Value：对应的 KV 监听。
     */
    public Map<JsEntity, KvObserver> tasks = new HashMap<>();

    /**
     * Starts as null and is not assigned anywhere in this class, so it must be set from outside
     * before use.
     */
    public IVBKVService kvService;
}
