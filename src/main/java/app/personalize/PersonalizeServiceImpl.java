package app.personalize;

import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBFlagInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBPortraitInfo;
import com.tencent.qqlive.modules.vb.personalize.impl.PersonalizeManager;
import com.tencent.qqlive.modules.vb.personalize.service.IVBPersonalizeService;

import java.util.List;

/**
 * The personalization records as PersonalizeManager caches them (made by VBPersonalizeFactory,
 * after PersonalizeInitializer set the host and loaded what is stored).
 */
public class PersonalizeServiceImpl implements IVBPersonalizeService {
    public final PersonalizeManager manager = new PersonalizeManager();

    @Override
    public VBBucketInfo getBucketInfo() {
        // Bucket and flag info are static on PersonalizeManager, so every instance returns the
        // same values.
        return PersonalizeManager.bucketInfo;
    }

    @Override
    public VBFlagInfo getFlagInfo() {
        return PersonalizeManager.flagInfo;
    }

    @Override
    public List<VBPortraitInfo> getPortraitInfoList() {
        // Portraits come from this instance's own manager.
        return manager.getPortraitInfoList();
    }
}
