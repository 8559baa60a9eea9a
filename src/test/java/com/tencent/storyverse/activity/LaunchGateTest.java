/*
 * Tests SVSplashActivity as the launcher for a user who is already logged in, plus the vibration
 * that Dart asks SVMainActivity for. logIn must come first. It starts a local tRPC server and
 * points the app at it, binds the login daemon, and sends Dart's WeChat login message. It then
 * steps through the two WeChat activities and keeps the MMKV store and the per-user invited key.
 * Each launch of the gate is followed with SVApplicationTest.next to see which screen it opened.
 * MMKV and the server's call log record whether a request was made and whether its answer was
 * cached.
 */
package com.tencent.storyverse.activity;

import static com.tencent.storyverse.SVApplicationTest.await;
import static com.tencent.storyverse.SVApplicationTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.VibratorManager;

import com.tencent.qqlive.modules.vb.loginservice.LoginDaemon;
import com.tencent.qqlive.modules.vb.loginservice.WXFastEntryActivity;
import com.tencent.storyverse.wxapi.WXEntryActivity;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.login.wrapper.LoginWrapperProxy;
import com.tencent.mmkv.MMKV;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BasicMessageChannel;
import login.bridge.LoginMessages;
import trpcserver.TrpcServer;

/**
 * The launch gate (SVSplashActivity, SplashTask2 kind 6, InviteCodeCallback) for a logged-in user,
 * beyond SVApplicationTest's logged-out and invited-by-the-back-end starts; and SVMainActivity's
 * setVibrator, which Dart calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {
    private static final String INVITATION = "trpc.storyverse.sv_invitation_logic.SvInvitationLogic";
    /**
     * Gives "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode", the path
     * registered with and counted on the server.
     */
    private static final String GET_MY_INVITE_CODE = "/" + INVITATION + "/GetMyInviteCode";

    private final Application app = RuntimeEnvironment.getApplication();
    private TrpcServer server;
    /**
     * kv and key stay null until logIn runs, so only tests that log in may use them.
     */
    private MMKV kv;
    private String key;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * For a logged-in user: an uninvited answer is cached as false and a failed request caches
     * nothing, both opening the portrait page; a cached invited flag opens the main screen at once
     * without asking the back end. The launch URI is kept for the app.
     */
    @Test
    public void theInviteAnswerOrTheCachedFlagDecidesWhereALoggedInUserGoes() throws Exception {
        logIn();
        server.addHandler(INVITATION, GET_MY_INVITE_CODE,
                call -> new GetMyInviteCodeRsp.Builder().has_invited(false).build().encode());
        Activity gate = launchGate(null);
        next(app, SVPortraitActivity.class);
        assertTrue(gate.isFinishing());
        // containsKey shows a value was stored. getBoolean with a default of true then shows the
        // stored value is false, not merely absent.
        assertTrue(kv.containsKey(key));
        assertFalse(kv.getBoolean(key, true));

        // Cleared so the next round starts with nothing cached and any new entry would show.
        kv.remove(key);
        // The server now answers with a function return of 1001, which this test takes as the
        // failed-request case.
        server.setFuncRet(1001);
        gate = launchGate(null);
        next(app, SVPortraitActivity.class);
        assertTrue(gate.isFinishing());
        assertFalse(kv.containsKey(key));

        // A cached true flag; the gate must now decide without asking the server.
        kv.encode(key, true);
        SVSplashActivity invited = launchGate(Uri.parse("storyverse://open?page=story&id=7"));
        Intent main = next(app, SVMainActivity.class);
        // Exactly FLAG_ACTIVITY_CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(invited.isFinishing());
        // No callback is left pending, since no request was made.
        assertNull(invited.inviteCodeCallback);
        assertEquals("storyverse://open?page=story&id=7", cache.AppCacheHolder.launchUrl);
        // Lets pending main-looper work run, so a late request would show up in the count below.
        shadowOf(Looper.getMainLooper()).idle();
        // Two calls come from the first two rounds; a third would mean the cached flag was
        // ignored.
        assertEquals(2, server.calls().stream().filter(call -> GET_MY_INVITE_CODE.equals(call.func)).count());
    }

    /** setVibrator (called by Dart) vibrates once for 10 ms. */
    @Test
    public void theMainScreenVibratesOnceForDart() {
        SVMainActivity activity = Robolectric.buildActivity(SVMainActivity.class).setup().get();
        activity.setVibrator();
        ShadowVibrator vibrator = shadowOf(((VibratorManager) activity
                .getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator());
        assertTrue(vibrator.isVibrating());
        // One call, 10 ms long.
        assertEquals(10, vibrator.getMilliseconds());
        // Once 10 ms of clock pass and the looper idles, the vibration has ended.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vibrator.isVibrating());
    }

    /** The login page's WeChat login, as Dart sends it, against the local tRPC back end. */
    private void logIn() throws Exception {
        server = new TrpcServer().start();
        // Set before any request, so the login and invite calls go to this server.
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginDaemon.class),
                Robolectric.buildService(LoginDaemon.class).create().get().onBind(null));
        // Ten seconds of simulated time pass, so the login client's next bind comes due after the
        // daemon is registered.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        new BasicMessageChannel<>(FlutterEngineCache.getInstance().get("TRouter_singleton_engine").getDartExecutor()
                .getDartMessenger(), "dev.flutter.pigeon.LoginServiceNaviveApi.login", LoginMessages.LoginCodec.INSTANCE)
                .send(new ArrayList<>(Arrays.asList(1, 0, true)));
        // Each WeChat activity is set up from the intent the app actually started, in the order
        // the app starts them.
        Robolectric.buildActivity(WXFastEntryActivity.class, next(app, WXFastEntryActivity.class)).setup();
        Robolectric.buildActivity(WXEntryActivity.class, next(app, WXEntryActivity.class)).setup();
        await(LoginWrapperProxy.INSTANCE::isLogin);
        kv = kvstore.KvStore.componentKv.mmkv;
        // The key includes the video user id, so the cached flag belongs to the logged-in user.
        key = "key_user_has_invited_" + LoginWrapperProxy.INSTANCE.getLoginAccountInfo().getVideoUserId();
    }

    private SVSplashActivity launchGate(Uri data) {
        // A null Uri leaves the launch intent without data; otherwise it carries the given link.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(data);
        return (SVSplashActivity) Robolectric.buildActivity(SVSplashActivity.class, launch).setup().get();
    }
}
