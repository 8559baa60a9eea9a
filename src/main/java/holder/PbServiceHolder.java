/*
 * Static holders for the PB service's logger, app-info provider and personalize provider, so the
 * rest of the service can read them without passing them around.
 */
package holder;

import com.tencent.qqlive.modules.vb.pb.impl.AppInfoProvider;
import com.tencent.qqlive.modules.vb.pb.impl.LogSink;
import com.tencent.qqlive.modules.vb.pb.impl.PersonalizeProvider;
import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;

import app.bridge.PersonalizeAdapter;

/**
 * The PB service's logger and header providers, set by PbServiceInitializer.initialize.
 */
public class PbServiceHolder {
    public static LogSink logger;
    public static AppInfoProvider appInfoProvider;
    public static PersonalizeProvider flagProvider;

    /**
     * The user's experiment bucket from the personalize service; null without a provider.
     */
    public static VBBucketInfo getBucketInfo() {
        PersonalizeProvider provider = flagProvider;
        // flagProvider is read once into a local, so a concurrent reset between the check and the
        // call cannot cause a null dereference. A provider that is not a PersonalizeAdapter throws
        // ClassCastException.
        return provider == null ? null : ((PersonalizeAdapter) provider).service.getBucketInfo();
    }
}
