package app.init;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.personalize.impl.PersonalizeLoadTask;
import com.tencent.qqlive.modules.vb.personalize.impl.PersonalizeManager;
import com.tencent.raft.raftframework.RAFT;

import app.personalize.PersonalizeHostImpl;

/**
 * Sets the personalize host (the app's KV service) and loads the stored records into
 * PersonalizeManager's caches; VBPersonalizeFactory runs it once.
 */
public class PersonalizeInitializer {
    public static void init() {
        // The host must be set before the load task is made, because the task is given it.
        PersonalizeManager.host = new PersonalizeHostImpl(RAFT.get(IVBKVService.class));
        // Runs the load on the calling thread, not in the background.
        new PersonalizeLoadTask(PersonalizeManager.host).run();
    }
}
