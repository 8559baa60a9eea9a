/*
 * Robolectric tests that drive sharing end to end. Each test sends a ShareData item to the share
 * channel of a group engine, then checks what reached the WeChat API or the intent sent to QQ, and
 * what came back on the three result channels. setUp clears static state left by other tests and
 * registers handlers that record each result as its channel suffix followed by the message's
 * arguments. So index 0 of an entry is the outcome, index 1 the shared item and, on failure, index
 * 2 the error code. Two tests exercise parceling and thumbnail compression on their own.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pigeon.DartSide.call;
import static pigeon.DartSide.result;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;
import com.tencent.qqlive.modules.vb.share.export.VBShareContentDateType;
import com.tencent.qqlive.modules.vb.share.impl.VBShareQQActivity;
import com.tencent.trouter.engine.EngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.init.ShareSdkInitializer;
import app.share2.FileShareData;
import app.share2.ShareContent;
import common.AppContextProvider;
import openauth.OpenAuthClient;
import shareservice.ShareData;
import shareservice.ShareDataCodec;
import shareservice.ShareDataCodec2;

/**
 * Shares from Dart ("dev.flutter.pigeon.SVShareServiceNativeApi.shareContentItem", registered as
 * SvFlutterPlugin does) through ShareHandler, ShareDispatcher and the WeChat / QQ managers; the
 * result comes back to Dart on SVShareServiceFlutterApi.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private static final String SHARE = "dev.flutter.pigeon.SVShareServiceNativeApi.shareContentItem";
    private static final String RESULT = "dev.flutter.pigeon.SVShareServiceFlutterApi.";

    private Application app;
    private FlutterEngine engine;
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextProvider.application = app;
        new ShareSdkInitializer().run();
        // The WeChat API and open-auth clients keep static state, so they are reset before each
        // test and settings from another test do not carry over.
        WXApiStandIn.reset();
        OpenAuthClient.reset();
        // the SDK instance and the pending WeChat share of an earlier test stay with it
        callback.Tencent.instance = null;
        // A new manager replaces the one held by the dispatcher singleton.
        ShareDispatcher.ShareDispatcherHolder.instance.wechatManager = new WeChatShareManager();
        // an engine as the app creates it: the share plug-in, and the share channel SvFlutterPlugin registers
        engine = EngineManager.INSTANCE.createGroupEngine().engine;
        // Each handler answers with null so every send to Dart completes, and decodes with the
        // same codec family the native side uses for ShareData.
        for (String name : new String[]{"onShareSuccess", "onShareFailure", "onShareCancel"}) {
            new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(), RESULT + name, ShareDataCodec.instance)
                    .setMessageHandler((message, reply) -> {
                        List<Object> args = new ArrayList<>((List<?>) message);
                        args.add(0, name);
                        results.add(args.toArray());
                        reply.reply(null);
                    });
        }
    }

    /** The start path's application stays with this test, not with later ones. */
    @After
    public void tearDown() {
        AppContextProvider.application = null;
        view.Logger2.shareLogger = null;
    }

    private static byte[] image(int width, int height, boolean noise) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the noise image identical in every run.
        Random random = new Random(7);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // OR-ing in Color.BLACK sets the alpha byte so every noise pixel is opaque; the
                // gradient variant repeats every 256 pixels.
                bitmap.setPixel(x, y, noise ? random.nextInt() | Color.BLACK : Color.rgb(x % 256, y % 256, 90));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Builds an item with fixed title, desc and cover URL. In these tests shareType 2 and 3 go to
     * WeChat's chat and timeline scenes and 0 and 1 to QQ friend and QZone; dataType 0 is a link
     * and 1 an image.
     */
    private static ShareData item(long shareType, long dataType, String url, byte[] image) {
        ShareData item = new ShareData();
        item.shareType = shareType;
        item.shareDataType = dataType;
        item.shareTitle = "title";
        item.shareDesc = "desc";
        item.shareUrl = url;
        item.shareImgUrl = "https://127.0.0.1/cover.png";
        item.shareImgData = image;
        return item;
    }

    /** Dart shares; what WeChat sends back reaches the app's WXEntryActivity, which hands it to the dispatcher. */
    private SendMessageToWX.Req shareToWeChat(ShareData item) {
        // The native handler's reply carries nothing; the outcome arrives on the result channels
        // instead.
        assertEquals(null, result(call(engine, SHARE, ShareDataCodec2.instance, item)));
        // A share that reached WeChat gets its answer as an intent started to WXEntryActivity; a
        // share rejected before that starts nothing, so there is nothing to hand over.
        Intent answer = shadowOf(app).getNextStartedActivity();
        if (answer != null) {
            assertEquals(app.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
            Activity entry = Robolectric.buildActivity(Activity.class, answer).create().get();
            ShareDispatcher.ShareDispatcherHolder.instance.handleWeChatIntent(entry, answer);
        }
        // Returns the first request WeChat received, or null if none was sent.
        return WXApiStandIn.sentRequests.isEmpty() ? null : (SendMessageToWX.Req) WXApiStandIn.sentRequests.get(0);
    }

    @Test
    public void linkToWeChatFriendEndsInSuccess() {
        SendMessageToWX.Req req = shareToWeChat(item(2, 0, "https://127.0.0.1/v/1", image(400, 300, false)));

        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://127.0.0.1/v/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("title", req.message.title);
        assertEquals("desc", req.message.description);
        // The 400 by 300 PNG is attached as a thumbnail of at most 32768 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32768);
        assertEquals("onShareSuccess", results.get(0)[0]);
        assertEquals("title", ((ShareData) results.get(0)[1]).shareTitle);
        // One share gives exactly one result.
        assertEquals(1, results.size());
    }

    @Test
    public void imageToWeChatFriendEndsInSuccess() {
        SendMessageToWX.Req req = shareToWeChat(item(2, 1, null, image(64, 48, false)));

        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0);
        assertEquals("onShareSuccess", results.get(0)[0]);
    }

    @Test
    public void clientNotInstalledFailsWith1001() {
        // With WeChat reported missing, the WeChat share (type 3) fails. The QQ share (type 0) is
        // sent straight on the channel with no QQ package installed in this test. Both end in
        // onShareFailure with -1001 and start no activity.
        WXApiStandIn.installed = false;

        assertEquals(null, shareToWeChat(item(3, 0, "https://127.0.0.1/v/1", null)));
        assertEquals(null, result(call(engine, SHARE, ShareDataCodec2.instance, item(0, 0, "https://127.0.0.1/v/1", null))));

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(2, results.size());
        for (Object[] result : results) {
            assertEquals("onShareFailure", result[0]);
            assertEquals(-1001L, result[2]);
        }
    }

    @Test
    public void weChatCancelEndsInCancelAndItsFailureInFailure() {
        // An error code of -2 ends in a cancel and -3 in a failure carrying -3 itself. The reset
        // between the shares clears the first share's settings and recorded request, and req was
        // already taken before it.
        WXApiStandIn.shareErrCode = -2;
        SendMessageToWX.Req req = shareToWeChat(item(3, 0, "https://127.0.0.1/v/1", null));
        WXApiStandIn.reset();
        WXApiStandIn.shareErrCode = -3;
        shareToWeChat(item(3, 0, "https://127.0.0.1/v/2", null));

        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("onShareCancel", results.get(0)[0]);
        assertEquals("onShareFailure", results.get(1)[0]);
        assertEquals(-3L, results.get(1)[2]);
        assertEquals(2, results.size());
    }

    /** QQ is installed and handles its share links; Dart shares, QQ's answer comes back to VBShareQQActivity. */
    private Intent shareToQQ(ShareData item) {
        // Registers a QQ package and an activity whose filter accepts mqqapi VIEW intents, so the
        // intent to QQ resolves to a handler.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = "8.9.0";
        shadowOf(app.getPackageManager()).installPackage(qq);
        ComponentName handler = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqapi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);

        assertEquals(null, result(call(engine, SHARE, ShareDataCodec2.instance, item)));
        Intent start = shadowOf(app).getNextStartedActivity();
        // The share is routed through VBShareQQActivity, which starts the QQ intent for a result.
        // The answer from OpenAuthClient.shareAnswer() is fed back as that result, after which the
        // activity must be finishing.
        assertEquals(VBShareQQActivity.class.getName(), start.getComponent().getClassName());
        VBShareQQActivity activity = Robolectric.buildActivity(VBShareQQActivity.class, start).create().get();
        Intent toQQ = shadowOf(activity).getNextStartedActivityForResult().intent;
        Object[] answer = OpenAuthClient.shareAnswer();
        shadowOf(activity).receiveResult(toQQ, (Integer) answer[0], (Intent) answer[1]);
        assertTrue(activity.isFinishing());
        return toQQ;
    }

    @Test
    public void linkToQQFriendEndsInSuccess() {
        Intent toQQ = shareToQQ(item(0, 0, "https://127.0.0.1/v/1", null));

        // A friend share uses the to_fri path and carries its fields as plain extras.
        assertTrue(toQQ.getData().toString().startsWith("mqqapi://share/to_fri"));
        assertEquals("https://127.0.0.1/v/1", toQQ.getStringExtra("targetUrl"));
        assertEquals("title", toQQ.getStringExtra("title"));
        assertEquals("desc", toQQ.getStringExtra("summary"));
        assertEquals("onShareSuccess", results.get(0)[0]);
    }

    @Test
    public void linkToQZoneEndsInSuccess() {
        Intent toQQ = shareToQQ(item(1, 0, "https://127.0.0.1/v/1", null));

        Uri uri = toQQ.getData();
        assertTrue(uri.toString().startsWith("mqqapi://share/to_qzone"));
        // QZone parameters are Base64 without line wrapping; image_url is also URL-encoded inside
        // the Base64, so it is decoded twice.
        assertEquals("https://127.0.0.1/v/1", new String(Base64.decode(uri.getQueryParameter("url"), Base64.NO_WRAP)));
        assertEquals("title", new String(Base64.decode(uri.getQueryParameter("title"), Base64.NO_WRAP)));
        assertEquals("https://127.0.0.1/cover.png",
                URLDecoder.decode(new String(Base64.decode(uri.getQueryParameter("image_url"), Base64.NO_WRAP))));
        assertEquals("onShareSuccess", results.get(0)[0]);
    }

    @Test
    public void imageToQQFriendWithOnlyItsUrlIsShared() {
        // An image item with no bytes and no link URL still goes to a QQ friend; the item keeps
        // only its shareImgUrl.
        Intent toQQ = shareToQQ(item(0, 1, null, null));

        assertTrue(toQQ.getData().toString().startsWith("mqqapi://share/to_fri"));
        assertEquals("onShareSuccess", results.get(0)[0]);
    }

    @Test
    public void fileContentKeepsItsTitleAndThumbnailIdThroughAParcel() {
        ShareContent content = new ShareContent();
        content.contentDateType = VBShareContentDateType.File;
        content.imageContent = new FileShareData();
        content.imageContent.target = "report.pdf";
        content.imageContent.imagePath = "/data/report.pdf";
        content.imageContent.thumbDrawableResId = 42;
        // The position is rewound to 0 after writing so the read starts at the parcelable just
        // written.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(content, 0);
        parcel.setDataPosition(0);

        FileShareData back = parcel.<ShareContent>readParcelable(ShareContent.class.getClassLoader()).imageContent;

        assertEquals("report.pdf", back.target);
        assertEquals("/data/report.pdf", back.imagePath);
        assertEquals(42, back.thumbDrawableResId);
    }

    @Test
    public void badParametersFailWith1000() {
        // An empty link URL is refused with -1000 before anything reaches WeChat.
        assertEquals(null, shareToWeChat(item(2, 0, "", null)));

        assertEquals("onShareFailure", results.get(0)[0]);
        assertEquals(-1000L, results.get(0)[2]);
        assertEquals(1, results.size());
    }

    @Test
    public void thumbnailIsSquareAndWithinTheLimit() {
        // Random noise compresses badly, so this 600 by 400 PNG is well above 4096 bytes and the
        // compressor has to shrink it to meet the limit.
        byte[] big = image(600, 400, true);
        Bitmap source = android.graphics.BitmapFactory.decodeByteArray(big, 0, big.length);

        byte[] thumb = BitmapCompressor.convertBitmapToBytes2(source, 4096);
        Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(thumb, 0, thumb.length);

        assertNotNull(decoded);
        assertTrue(thumb.length <= 4096);
        // The result is square even though the source is 600 by 400.
        assertEquals(decoded.getWidth(), decoded.getHeight());
    }
}
