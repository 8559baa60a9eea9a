package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.trouter.engine.EngineManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import superplayer.ConfigInfo;
import superplayer.ProxyDefaults;

@RunWith(RobolectricTestRunner.class)
public class SvFlutterPluginTest {

    /**
     * The player SDK set-up of the first engine (SVApplication's start): platform, proxy folder, and
     * the proxy config {"AppToBackTime":60} with the stored config and then the app's extra config
     * merged over it; later engines keep it.
     */
    @Test
    public void playerSetUpRunsOncePerProcessWithTheMergedProxyConfig() throws Exception {
        assertEquals(5490303, ProxyDefaults.platform);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "vDownload").isDirectory());
        assertEquals("{\"AppToBackTime\":60,\"UsePlayerPosRemainTime\":true}", TPPlayerConfig.getProxyConfigStr());

        // a stored proxy config, as a later process start finds it
        RuntimeEnvironment.getApplication().getSharedPreferences("sdkOption", 0).edit()
                .putString("proxyConfigStr", "{\"AppToBackTime\":30,\"UsePlayerPosRemainTime\":false,\"MaxCache\":5}").commit();
        // Clearing the flag makes the next engine run set-up again, as a new process start would.
        ProxyDefaults.initialized.set(false);
        EngineManager.INSTANCE.createGroupEngine();
        ConfigInfo config = ProxyDefaults.config;
        JSONObject merged = new JSONObject(TPPlayerConfig.getProxyConfigStr());
        // The stored 30 overrides the default 60.
        assertEquals(30, merged.getInt("AppToBackTime"));
        // MaxCache exists only in the stored config and survives the merge.
        assertEquals(5, merged.getInt("MaxCache"));
        // The stored value is false, but the app's extra config is merged last and wins.
        assertTrue(merged.getBoolean("UsePlayerPosRemainTime"));

        EngineManager.INSTANCE.createGroupEngine();
        // Once the flag is set again, a later engine skips set-up and keeps the same config
        // object.
        assertSame(config, ProxyDefaults.config);
    }
}
