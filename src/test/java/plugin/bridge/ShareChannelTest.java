/*
 * Registers a CallbackAdapter on the shareContentItem channel over a recording ShareCallback proxy
 * and sends one ShareData through ShareDataCodec2 twice. On the first send no answer is set, so
 * the host returns null and the reply's result is null. Before the second send a Throwable is set
 * as the "share" answer, which the proxy throws, so that reply carries an error map. Its code is
 * the exception's simple class name and its message is its toString. The first recorded call's
 * argument is then checked field by field, including the byte array.
 */
package plugin.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static pigeon.DartSide.call;
import static pigeon.DartSide.error;
import static pigeon.DartSide.result;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pigeon.DartSide;

import shareservice.ShareCallback;
import shareservice.ShareData;
import shareservice.ShareDataCodec2;

/** "dev.flutter.pigeon.SVShareServiceNativeApi.shareContentItem" called from Dart, registered as SvFlutterPlugin does. */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelTest {
    private static final String CHANNEL = "dev.flutter.pigeon.SVShareServiceNativeApi.shareContentItem";

    @Test
    public void shareItemsReachTheHost() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        List<Object[]> calls = new ArrayList<>();
        Map<String, Object> answers = new HashMap<>();
        ShareCallback host = DartSide.host(ShareCallback.class, calls, answers);
        new BasicMessageChannel<>(engine.getDartExecutor(), CHANNEL, ShareDataCodec2.instance)
                .setMessageHandler(new CallbackAdapter(host, 7));
        ShareData item = new ShareData();
        item.shareType = 2L;
        item.shareDataType = 1L;
        item.shareTitle = "title";
        // A byte array's equals compares identity, which is why its contents are checked with
        // assertArrayEquals further down.
        item.shareImgData = new byte[]{9, 8};

        Object shared = result(call(engine, CHANNEL, ShareDataCodec2.instance, item));
        // answers is read when each call arrives, so putting the exception here leaves the first
        // send successful and makes only the second fail.
        answers.put("share", new IllegalArgumentException("no app"));
        Map<String, Object> failed = error(call(engine, CHANNEL, ShareDataCodec2.instance, item));

        // Index 0 of a recorded call is the method name, so index 1 is the ShareData the host
        // received after decoding.
        ShareData got = (ShareData) calls.get(0)[1];
        assertEquals(null, shared);
        assertEquals(Long.valueOf(2), got.shareType);
        assertEquals("title", got.shareTitle);
        assertArrayEquals(new byte[]{9, 8}, got.shareImgData);
        // For IllegalArgumentException("no app") the code is "IllegalArgumentException" and the
        // message is "java.lang.IllegalArgumentException: no app".
        assertEquals("IllegalArgumentException", failed.get("code"));
        assertEquals("java.lang.IllegalArgumentException: no app", failed.get("message"));
    }
}
