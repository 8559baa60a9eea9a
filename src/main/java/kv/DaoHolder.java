package kv;

import com.tencent.qqlive.modules.vb.pb.impl.PbStorage;

/**
 * The PB service's KV store, set by PbServiceInitializer.initialize.
 */
public class DaoHolder {
    /**
     * Static, so one store serves the whole process.
     */
    public static PbStorage kvStore;
}
