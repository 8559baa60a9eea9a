/*
 * Wraps an IVBKVService for the personalization module; registerObserver passes the observer
 * straight to the service and returns the service's result.
 */
package app.personalize;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.personalize.impl.PersonalizeHost;

import app.keyvalue.KvObserver;

/**
 * The KV service the personalization records are kept in.
 */
public class PersonalizeHostImpl implements PersonalizeHost {
    public final IVBKVService kvService;

    public PersonalizeHostImpl(IVBKVService kvService) {
        this.kvService = kvService;
    }

    public boolean registerObserver(KvObserver observer) {
        return kvService.registerListener(observer);
    }
}
