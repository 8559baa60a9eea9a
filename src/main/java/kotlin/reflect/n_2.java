package kotlin.reflect;

import com.tencent.qqlive.modules.vb.pb.impl.PbPackageMarker;

/**
 * The PB service's device-info provider (b), set by PbServiceInitializer.initialize; null means
 * the request head carries default device values.
 */
public final class n_2 {
    /**
     * A plain static field, shared by every thread of the process.
     */
    public static PbPackageMarker b;
}
