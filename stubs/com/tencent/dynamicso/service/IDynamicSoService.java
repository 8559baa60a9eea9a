// Stand-in for the dynamic .so download service SDK: the service interface the app looks up
// through RAFT; DynamicSoService implements it.
package com.tencent.dynamicso.service;

import com.tencent.raft.raftannotation.RService;

import soloading.LoadSoCallback;

@RService(process = "ALL", scope = "Singleton")
public interface IDynamicSoService {
    /** Downloads and loads the library, then reports to the callback. */
    void a(String libName, LoadSoCallback callback);

    /** Whether the library is available locally. */
    boolean b(String libName);
}
