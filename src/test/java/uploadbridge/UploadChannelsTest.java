/*
 * setUp registers eight VideoUploadServiceApi channels, each handler wrapping one recording
 * UploadListener2 proxy that shares the calls and answers fields with the tests. The first test
 * sends one argument per channel and checks which host method it reaches; several differ from the
 * channel name, such as resumeTask reaching uploadFile and cancelTask reaching deleteTask. The
 * second test checks that an UploadRequest and an UploadInfo cross UploadRequestCodec with their
 * fields intact. It also checks that a request missing bizToken gets a null reply and never
 * reaches the host.
 */
package uploadbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pigeon.DartSide.call;
import static pigeon.DartSide.result;

import bridge.DispatchAdapter;

import com.tencent.qqlive.videoupload.VideoUploadApi;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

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

import plugin.bridge.MessageAdapter;

/** "dev.flutter.pigeon.VideoUploadServiceApi.*" called from Dart, registered as SvFlutterPlugin does. */
@RunWith(RobolectricTestRunner.class)
public class UploadChannelsTest {
    private static final String PREFIX = "dev.flutter.pigeon.VideoUploadServiceApi.";
    /**
     * Fields rather than locals, so the handlers built in setUp record into, and answer from, the
     * same collections the tests read.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        VideoUploadApi.UploadListener2 api = DartSide.host(VideoUploadApi.UploadListener2.class, calls, answers);
        // Four handler classes (InitCancelHandler, TimeoutQueryHandler, StartQueryHandler, each
        // used twice with 0 and 1) serve two channels apiece.
        Object[][] channels = {{"init", new InitCancelHandler(api, 0)}, {"setProgressTimeout", new TimeoutQueryHandler(api, 0)},
                {"startTask", new StartQueryHandler(api, 0)}, {"stopTask", new DispatchAdapter(api, 10)},
                {"resumeTask", new MessageAdapter(api, 9)}, {"cancelTask", new InitCancelHandler(api, 1)},
                {"query", new TimeoutQueryHandler(api, 1)}, {"queryByGroup", new StartQueryHandler(api, 1)}};
        for (Object[] channel : channels) {
            new BasicMessageChannel<>(engine.getDartExecutor(), PREFIX + channel[0], VideoUploadApi.UploadRequestCodec.INSTANCE)
                    .setMessageHandler((BasicMessageChannel.MessageHandler<Object>) channel[1]);
        }
    }

    /**
     * args goes on to DartSide.call unchanged, so one argument becomes a one-element message list.
     */
    private Object dart(String method, Object... args) {
        return call(engine, PREFIX + method, VideoUploadApi.UploadRequestCodec.INSTANCE, args);
    }

    /**
     * Fills every field, including bizToken, which the second test clears to make a request the
     * codec refuses.
     */
    private static VideoUploadApi.UploadRequest request() {
        VideoUploadApi.UploadRequest request = new VideoUploadApi.UploadRequest();
        request.filePath = "/sdcard/v.mp4";
        request.bizId = 7L;
        request.bizToken = "token";
        request.serviceType = "svc";
        request.reqId = "r1";
        request.taskKey = "k1";
        request.groupKey = "g1";
        request.authInfo = new byte[]{1};
        request.businessInfo = new byte[]{2};
        request.vuid = 99L;
        return request;
    }

    @Test
    public void eachChannelReachesItsHostCall() {
        // Each row holds the channel, the argument sent and the host method name that channel must
        // reach.
        Object[][] table = {{"init", true, "init"}, {"setProgressTimeout", 30000, "setProgressTimeout"},
                {"startTask", request(), "startTask"}, {"stopTask", "k1", "stopTask"}, {"resumeTask", request(), "uploadFile"},
                {"cancelTask", "k1", "deleteTask"}, {"query", "k1", "query"}, {"queryByGroup", "g1", "listByGroup"}};
        for (Object[] row : table) {
            // Cleared per row so index 0 is the call this row produced.
            calls.clear();
            // result throws on an error reply; the value itself is not checked.
            result(dart((String) row[0], row[1]));
            // The channel name is the assertion message, so a failure names its row.
            assertEquals((String) row[0], row[2], calls.get(0)[0]);
            if (row[1] instanceof Integer) {
                // Dart's small ints arrive as Integer and reach the host as Long
                assertEquals(30000L, calls.get(0)[1]);
            }
        }
    }

    @Test
    public void requestsAndUploadInfoCrossTheCodec() {
        VideoUploadApi.UploadInfo info = new VideoUploadApi.UploadInfo();
        info.state = VideoUploadApi.UploadState.uploading;
        info.uploadedBytes = 4096L;
        info.taskKey = "k1";
        info.groupKey = "g1";
        info.filePath = "/sdcard/v.mp4";
        // Only startTask has an answer; every other host method returns null.
        answers.put("startTask", info);
        VideoUploadApi.UploadRequest incomplete = request();
        incomplete.bizToken = null;

        VideoUploadApi.UploadInfo reply = (VideoUploadApi.UploadInfo) result(dart("startTask", request()));
        // Not passed to result, because the refused reply is null and result expects a map.
        Object refused = dart("startTask", incomplete);

        // Index 0 is the first startTask; the refused request added no call.
        VideoUploadApi.UploadRequest sent = (VideoUploadApi.UploadRequest) calls.get(0)[1];
        assertEquals("k1", sent.taskKey);
        assertEquals(Long.valueOf(99), sent.vuid);
        assertEquals(VideoUploadApi.UploadState.uploading, reply.state);
        assertEquals(Long.valueOf(4096), reply.uploadedBytes);
        // the codec refuses a request without a required field: the channel answers empty
        assertNull(refused);
        // One call, from the accepted request only.
        assertEquals(1, calls.size());
    }
}
