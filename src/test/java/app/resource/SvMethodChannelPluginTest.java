/*
 * Drives "SVMethodChannel" the way Dart does: each test makes an engine through EngineManager,
 * encodes a MethodCall with StandardMethodCodec, sends it on the engine's Dart messenger and
 * decodes every reply envelope into a list. The tests then check the decoded answers and, for
 * enableCyneRex, whether the interceptor is in the shared ChainedPayloadCodec chain.
 * decodeEnvelope throws on an error envelope, so a failed call ends the test instead of adding an
 * answer.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.pb.impl.ChainedPayloadCodec;
import com.tencent.storyverse.network.utils.CyneRexUtils;
import com.tencent.trouter.engine.EngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "SVMethodChannel" driven from the Dart side: enableCyneRex adds and removes the PB mock interceptor; refreshCachedUser; saveVideoToLocal. */
@RunWith(RobolectricTestRunner.class)
public class SvMethodChannelPluginTest {
    @Test
    public void enableCyneRexAddsAndRemovesTheInterceptor() {
        // an engine as the app creates it; SvFlutterPlugin (attached by SVApplication) sets SVMethodChannel up
        FlutterEngine engine = EngineManager.INSTANCE.createGroupEngine().engine;
        BinaryMessenger dart = engine.getDartExecutor().getDartMessenger();
        List<Object> answers = new ArrayList<>();
        // The live list inside the shared chain holder, so codecs the plugin adds or removes show
        // up here without reading it again.
        List<?> codecs = ChainedPayloadCodec.SharedChainHolder.instance.codecs;

        // Three calls in a row: isEnable true, no arguments at all, then isEnable false; the
        // expected answers are true, false, true, so the call without arguments answers false.
        for (Object arguments : new Object[]{Collections.singletonMap("isEnable", true), null, Collections.singletonMap("isEnable", false)}) {
            dart.send("SVMethodChannel", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("enableCyneRex", arguments)),
                    reply -> answers.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));
            // The list holds one answer only right after the first send, so this checks the
            // interceptor is present after enabling; it relies on the reply arriving before send
            // returns.
            if (answers.size() == 1) {
                assertTrue(codecs.contains(CyneRexUtils.INSTANCE.getCyneRexInterceptor()));
            }
        }

        assertEquals(List.of(true, false, true), answers);
        // After the isEnable false call the interceptor must be gone from the chain again.
        assertFalse(codecs.contains(CyneRexUtils.INSTANCE.getCyneRexInterceptor()));
    }

    @Test
    public void refreshCachedUserRepliesWithoutALoggedInAccount() {
        BinaryMessenger dart = EngineManager.INSTANCE.createGroupEngine().engine.getDartExecutor().getDartMessenger();
        List<Object> answers = new ArrayList<>();

        dart.send("SVMethodChannel", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("refreshCachedUser",
                Collections.singletonMap("channelID", "channel-1"))), reply -> answers.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));

        // One reply whose result is null: the call succeeds and returns nothing when no account is
        // logged in.
        assertEquals(Collections.singletonList(null), answers);
    }

    @Test
    public void saveVideoToLocalPutsTheVideoInTheMediaStore() throws Exception {
        BinaryMessenger dart = EngineManager.INSTANCE.createGroupEngine().engine.getDartExecutor().getDartMessenger();
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // A small file is written so the path handed to saveVideoToLocal names an existing file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        List<Object> answers = new ArrayList<>();

        dart.send("SVMethodChannel", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("saveVideoToLocal",
                Collections.singletonMap("src", video.getPath()))), reply -> answers.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));

        // A single true answer shows the save succeeded.
        assertEquals(List.of(true), answers);
    }
}
