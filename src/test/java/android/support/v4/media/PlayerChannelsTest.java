/*
 * Registers a recording host on a Robolectric Flutter engine and drives each player channel as
 * Dart would: dart sends the arguments with the player codec and returns the raw reply, which
 * result or error unwraps. The tests read each entry of calls as the host method's name followed
 * by its argument, and put into answers the value a host method returns or, as
 * hostFailuresComeBackAsErrorMaps expects, an exception it throws.
 */
package android.support.v4.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pigeon.DartSide.call;
import static pigeon.DartSide.error;
import static pigeon.DartSide.result;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pigeon.DartSide;

import player.messages.Messages2;

/** "dev.flutter.pigeon.FlutterThumbPlayerAPI.*" (PlayerChannelHelpers.setUpPlayerApi) called from Dart. */
@RunWith(RobolectricTestRunner.class)
public class PlayerChannelsTest {
    private static final String PREFIX = "dev.flutter.pigeon.FlutterThumbPlayerAPI.";
    /**
     * One entry per host call made, in call order.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();
    private FlutterEngine engine;

    @Before
    public void setUp() {
        // A fresh engine per test, so handlers registered in one test do not reach another.
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        PlayerChannelHelpers.setUpPlayerApi(engine.getDartExecutor(), DartSide.host(Messages2.PlayerApi.class, calls, answers));
    }

    private Object dart(String method, Object... args) {
        // Channel names are PREFIX plus the Dart method, e.g.
        // dev.flutter.pigeon.FlutterThumbPlayerAPI.play.
        return call(engine, PREFIX + method, Messages2.MessageCodec.INSTANCE, args);
    }

    private static Messages2.PlayerIdMessage id(long textureId) {
        Messages2.PlayerIdMessage message = new Messages2.PlayerIdMessage();
        message.textureId = textureId;
        return message;
    }

    @Test
    public void eachChannelReachesItsHostCall() {
        Messages2.PlayerIdMessage id = id(3);
        Messages2.RatioMessage ratio = new Messages2.RatioMessage();
        Messages2.FlagMessage flag = new Messages2.FlagMessage();
        Messages2.DataSourceMessage source = new Messages2.DataSourceMessage();
        Messages2.PropertyMessage property = new Messages2.PropertyMessage();
        Messages2.TrackMessage range = new Messages2.TrackMessage();
        Messages2.PlayerCreateMessage seek = new Messages2.PlayerCreateMessage();
        Messages2.OptionalParamMessage param = new Messages2.OptionalParamMessage();
        Messages2.VideoInfoBuilderMessage info = new Messages2.VideoInfoBuilderMessage();
        // Each row holds the Dart method, its one argument or null for none, and the host method
        // the channel must call. Channel and host names often differ, e.g. volume calls getVolume
        // and abandonAudioFocus calls releaseAudioFocus2, so changing a channel's target breaks
        // its row.
        Object[][] table = {
                {"initialize", null, "disposeAll"}, {"create", null, "createPlayer"},
                {"setDataSource", source, "prepareSource"}, {"dispose", id, "dispose"},
                {"setVolume", ratio, "setVolume"}, {"setVolumeUIVisbible", flag, "setVolumeUiVisible"},
                {"volume", id, "getVolume"}, {"setOutputMute", flag, "setOutputMute"},
                {"setAudioGainRatio", ratio, "setAudioGainRatio"},
                {"setAudioNormalizeVolumeParams", source, "setAudioNormalizeVolumeParams"},
                {"setPlaySpeedRatio", ratio, "setPlaybackSpeed"}, {"getDurationMs", id, "getDuration"},
                {"getCurrentPositionMs", id, "getCurrentPosition"}, {"getCurrentState", id, "getPlayerState"},
                {"getPlayableDurationMs", id, "getBufferedPosition"}, {"getVideoWidth", id, "getVideoWidth"},
                {"getVideoHeight", id, "getVideoHeight"}, {"setPlayerOptionalParam", param, "getTrackInfo"},
                {"setVideoInfo", info, "getDeviceInfo"}, {"prepareAsync", id, "getPlaybackInfo"},
                {"play", id, "play"}, {"pause", id, "pause"}, {"stop", id, "stop"}, {"stopAsync", id, "stopAsync"},
                {"reset", id, "prepareSurface"}, {"seekTo", property, "seekTo"}, {"seekToWithMode", seek, "seekToMode"},
                {"setLoopback", flag, "setLoopback"}, {"setLoopbackWithStartAndEnd", range, "setLoopbackRange"},
                {"requestAudioFocus", id, "requestAudioFocus"}, {"abandonAudioFocus", id, "releaseAudioFocus2"},
                {"startDownload", source, "setDataSource"}, {"stopDownload", property, "stopDownloadTask"},
                {"removeStorageCache", source, "removeCache"},
        };
        for (Object[] row : table) {
            // Cleared per row so the assertions see only this channel's calls.
            calls.clear();
            // A null argument means dart is called with no arguments at all, not with one null
            // argument.
            result(row[1] == null ? dart((String) row[0]) : dart((String) row[0], row[1]));
            assertEquals(row[0] + " calls", 1, calls.size());
            assertEquals((String) row[0], row[2], calls.get(0)[0]);
            if (row[1] != null) {
                // Only the argument's class is compared; most messages here are new and empty, so
                // their fields carry nothing to check.
                assertEquals((String) row[0], row[1].getClass(), calls.get(0)[1].getClass());
            }
        }
        // these three answer null without a host call
        calls.clear();
        assertNull(result(dart("getMaxPlaySpeedRatio", id)));
        assertNull(result(dart("getPropertyLong", property)));
        assertNull(result(dart("getPropertyString", property)));
        assertEquals(0, calls.size());
    }

    @Test
    public void messagesAndResultsCrossTheCodec() {
        // answers gives the host result for getCurrentPosition; the reply must come back through
        // the codec as an IntValueMessage holding 1234.
        Messages2.IntValueMessage position = new Messages2.IntValueMessage();
        position.value = 1234L;
        answers.put("getCurrentPosition", position);
        Messages2.PlayerCreateMessage seek = new Messages2.PlayerCreateMessage();
        seek.textureId = 3L;
        seek.positionMs = 5000L;
        seek.mode = 2L;
        Messages2.TrackMessage range = new Messages2.TrackMessage();
        range.textureId = 3L;
        range.isLoopback = true;
        range.startPositionMs = 10L;
        range.endPositionMs = 20L;

        Messages2.IntValueMessage reply = (Messages2.IntValueMessage) result(dart("getCurrentPositionMs", id(7)));
        // These two replies are not unwrapped; only the recorded arguments are checked below.
        dart("seekToWithMode", seek);
        dart("setLoopbackWithStartAndEnd", range);

        assertEquals(Long.valueOf(1234), reply.value);
        // calls holds the three host calls in send order: index 0 position, 1 seek, 2 loop range.
        assertEquals(Long.valueOf(7), ((Messages2.PlayerIdMessage) calls.get(0)[1]).textureId);
        Messages2.PlayerCreateMessage gotSeek = (Messages2.PlayerCreateMessage) calls.get(1)[1];
        assertEquals(Long.valueOf(5000), gotSeek.positionMs);
        assertEquals(Long.valueOf(2), gotSeek.mode);
        Messages2.TrackMessage gotRange = (Messages2.TrackMessage) calls.get(2)[1];
        assertEquals(Long.valueOf(20), gotRange.endPositionMs);
    }

    @Test
    public void hostFailuresComeBackAsErrorMaps() {
        // The cause lets the test check the Cause part of details.
        IllegalStateException failure = new IllegalStateException("no player 9", new RuntimeException("gone"));
        answers.put("play", failure);

        Map<String, Object> thrown = error(dart("play", id(9)));
        // The (Object) cast passes one null argument instead of a null array, so the channel
        // receives a null message.
        Map<String, Object> missing = error(dart("pause", (Object) null));

        // message is the exception's toString, code its simple class name, and details begins with
        // Cause: plus the cause's toString, then , Stacktrace: and the trace's first line.
        assertEquals("java.lang.IllegalStateException: no player 9", thrown.get("message"));
        assertEquals("IllegalStateException", thrown.get("code"));
        String details = (String) thrown.get("details");
        assertTrue(details, details.startsWith("Cause: java.lang.RuntimeException: gone, Stacktrace: "
                + "java.lang.IllegalStateException: no player 9"));
        // A null message comes back as a NullPointerException with the text msgArg unexpectedly
        // null.
        assertEquals("java.lang.NullPointerException: msgArg unexpectedly null.", missing.get("message"));
        assertEquals("NullPointerException", missing.get("code"));
    }

    @Test
    public void aNullApiTakesTheHandlersAway() {
        // Setting up again with null replaces the handlers registered in setUp.
        PlayerChannelHelpers.setUpPlayerApi(engine.getDartExecutor(), null);

        // With no handler on the channel, dart comes back with null and the recorder stays empty.
        assertNull(dart("play", id(1)));
        assertEquals(0, calls.size());
    }
}
