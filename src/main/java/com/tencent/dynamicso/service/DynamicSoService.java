// The app's dynamic .so service (IDynamicSoService, found through RAFT): a load request goes to the app's
// DynamicSoManager (which loads the library's resource through ResHub) and its progress and result
// come back to the caller's LoadSoCallback.
package com.tencent.dynamicso.service;

import com.tencent.dynamicso.export.LoadSoResult;
import com.tencent.dynamicso.impl.output.DynamicSoManager;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.reshubservice.IResHubService;

import soloading.LoadSoCallback;
import w6.LoadChannel;

@RServiceImpl(bindInterface = IDynamicSoService.class)
public class DynamicSoService implements IDynamicSoService {

    /** The library is the resource of the same id; a failure to start is reported as code 1. */
    @Override
    public void a(String libName, LoadSoCallback callback) {
        DynamicSoManager manager = DynamicSoManager.Companion.getInstance();
        // Passes progress and the final result to the caller's callback unchanged.
        LoadChannel channel = new LoadChannel() {
            @Override
            public void reportProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void reportLoaded(LoadSoResult result) {
                callback.onLoadFinished(result);
            }
        };
        try {
            manager.initialize();
            manager.load(libName, channel);
        } catch (RuntimeException e) {
            LoadSoResult result = new LoadSoResult();
            result.code = 1;
            result.message = String.valueOf(e.getMessage());
            channel.reportLoaded(result);
        }
    }

    /** Whether the library's resource is kept locally and intact. */
    @Override
    public boolean b(String libName) {
        IResHubService service = RAFT.get(IResHubService.class);
        // A null service, an uninitialized service or no local resource all answer false.
        // getResHub is reached only once the service is initialized.
        return service != null && service.isInitialized()
                && service.getResHub(DynamicSoManager.Companion.getInstance()).get(libName, true) != null;
    }
}
