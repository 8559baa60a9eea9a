package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.SenderObserver;
import com.tencent.qqlive.modules.vb.personalize.service.IVBPersonalizeService;

/**
 * Holds the personalize service for the sender observer contract; no methods are overridden.
 */
public final class PersonalizeAdapter implements SenderObserver {
    public final IVBPersonalizeService service;
    public PersonalizeAdapter(IVBPersonalizeService client) {
        service = client;
    }
}
