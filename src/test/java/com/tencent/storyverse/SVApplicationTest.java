package com.tencent.storyverse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.trouter.engine.EngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngineCache;
import tab.TabSdkHolder;

@RunWith(RobolectricTestRunner.class)
public class SVApplicationTest {

    /** Robolectric creates the manifest's Application; its onCreate sets up the services. */
    @Test
    public void theAppStartsAndItsServicesAnswer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SVApplication);
        assertNotNull(RAFT.get(IVBKVService.class));
        assertNotNull(RAFT.get(IVBPBService.class));
        assertNotNull(TabSdkHolder.tabSdk);
        assertNotNull(FlutterEngineCache.getInstance().get("TRouter_singleton_engine"));
        assertTrue(EngineManager.INSTANCE.getPlatformFactoryCache().containsKey("sv_flutter_unity_plugin/sv_unity_view"));
    }
}
