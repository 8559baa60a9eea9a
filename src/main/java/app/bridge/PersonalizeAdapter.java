package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.PersonalizeProvider;
import com.tencent.qqlive.modules.vb.personalize.service.IVBPersonalizeService;

/**
 * Holds the personalize service for the personalize provider contract; no methods are overridden.
 */
public final class PersonalizeAdapter implements PersonalizeProvider {
    public final IVBPersonalizeService service;
    public PersonalizeAdapter(IVBPersonalizeService client) {
        service = client;
    }
}
