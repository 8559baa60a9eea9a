/*
 * Runs logins end to end through LoginCenter. setUp clears every static singleton, resets the
 * channel and back end helpers and starts a local TrpcServer. It points the app's server domain at
 * that server, creates VBLoginService and binds the LoginDaemon service. Tests start a login,
 * drive the entry activities Robolectric records, then call waitFor, which idles the main looper
 * until the callbacks have logged the expected strings to events. sent() decodes what the back end
 * received so the tests can check the requests. The two listener fields turn each callback into a
 * string in events, the shared log that most assertions read.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.spp_rpc.bazel.GetTicketRequest;
import com.tencent.spp_rpc.bazel.LoginRequest;
import com.tencent.spp_rpc.bazel.LogoutRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import netenv.NetTestEnv;
import openauth.OpenAuthClient;
import trpcserver.LoginBackend;
import trpcserver.TrpcServer;

/**
 * The login service from LoginCenter through the bound LoginDaemon to the channel stand-ins and the
 * login back end: the requests go over the app's PB path (PBRequestSender, VBPBService, the network
 * and transport services) to the local tRPC back end (trpcserver.TrpcServer with LoginBackend).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private Application app;
    private TrpcServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * The account last passed to onLoginSuccess, compared against the account LoginCenter stores.
     */
    private AccountInfo loggedIn;

    /**
     * Each callback logs its name and login type, plus the error code for failures and errors;
     * onQrCodeReady logs whether a bitmap came, e.g. "qrcode 1 true".
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        public void onLoginStart(long id, int type) { events.add("start " + type); }
        public void onLoginCancel(long id, int type) { events.add("cancel " + type); }
        public void onLoginFailure(long id, int type, int code, String msg, Bundle data) { events.add("failure " + type + " " + code); }
        public void onLoginError(long id, int type, int code, String msg, Bundle data) { events.add("error " + type + " " + code); }
        public void onQrCodeReady(long id, int type, Bitmap bitmap, long expire) { events.add("qrcode " + type + " " + (bitmap != null)); }
        public void onQrCodeExpired(long id, int type) { events.add("qrcode expired " + type); }
        public void onLoginSuccess(long id, int type, AccountInfo account) { events.add("success " + type); loggedIn = account; }
    };

    /**
     * The logged words differ from the method names: onStateChanged logs "state logout",
     * onLoginStarted "state refresh", onLoginSucceeded "state login", onLoginFailed "state freeze"
     * and onLogoutFinished "state overdue"; the tests look for these words.
     */
    private final LoginStateListener stateListener = new LoginStateListener() {
        public void onStateChanged(int type) { events.add("state logout " + type); }
        public void onLoginStarted(int type, AccountInfo account) { events.add("state refresh " + type); }
        public void onLoginSucceeded(int type, AccountInfo account) { events.add("state login " + type); }
        public void onLoginFailed(int type, AccountInfo account) { events.add("state freeze " + type); }
        public void onLogoutFinished(int type, AccountInfo account) { events.add("state overdue " + type); }
    };

    @Before
    public void setUp() throws Exception {
        app = NetTestEnv.setUp();
        // Nulling the static instances makes getInstance build new objects for this test, so an
        // account or listener left by an earlier test does not carry over.
        LoginCenter.instance = null;
        LoginDaemonImpl.INSTANCE = null;
        WXSdkHelper.api = null;
        QQOpenLoginSession.instance = null;
        // These reset the state tests change, such as WXApiStandIn.installed and authCode and
        // LoginBackend.forcedErrCode, before each test.
        WXApiStandIn.reset();
        DiffDevOAuthFactory.reset();
        OpenAuthClient.reset();
        LoginBackend.reset();
        // the login block of the app's start, again for this test's KV store: VBLoginService sets the
        // login module's holder, whose PBRequestSender sends over VBPBService to the local tRPC back end
        server = new TrpcServer().start();
        // Points the app's server domain at this test's TrpcServer before the login service is
        // created.
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        new VBLoginService();
        // the system binds the daemon service for the client (a device has been up a while: binds are 5 s apart)
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10));
        org.robolectric.android.controller.ServiceController<LoginDaemon> daemon = Robolectric.buildService(LoginDaemon.class);
        // Registers the daemon's binder for the LoginDaemon component, so a bindService for it
        // connects to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginDaemon.class), daemon.get().binder);
        daemon.create();
        // Added after the statics were cleared, so the listener sits on the new LoginCenter.
        LoginCenter.getInstance().addListener(stateListener);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The login requests the back end received, in order, decoded. */
    private List<Message> sent() {
        List<Message> requests = new ArrayList<>();
        try {
            for (TrpcServer.Call call : server.calls()) {
                ProtoAdapter<? extends Message> adapter = call.func.endsWith("/Login") ? LoginRequest.ADAPTER
                        : call.func.endsWith("/RefreshToken") ? RefreshTokenRequest.ADAPTER
                        : call.func.endsWith("/Logout") ? LogoutRequest.ADAPTER
                        : call.func.endsWith("/GetTicket") ? GetTicketRequest.ADAPTER : null;
                // Keeps only login back end calls whose function has one of the four suffixes;
                // other calls the app makes to the same server are skipped.
                if (LoginBackend.CALLEE.equals(call.callee) && adapter != null) {
                    requests.add(adapter.decode(call.body));
                }
            }
        } catch (java.io.IOException e) {
            // A body that will not decode fails the test rather than being skipped.
            throw new AssertionError(e);
        }
        return requests;
    }

    /** The last of them (one read of the server's calls, which grow while the app works). */
    private Message lastSent() {
        List<Message> requests = sent();
        // Throws if no login request was received yet.
        return requests.get(requests.size() - 1);
    }

    /**
     * Polls for up to 20 s. Each round idles the main looper so callbacks posted there run, then
     * sleeps 5 ms so background threads can work. The final idle and check after the loop let a
     * condition met at the deadline still pass, and a failure message lists the events.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; events " + events, condition.getAsBoolean());
    }

    private Intent nextStarted(String activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll drains the started-activity queue, so intents for other activities are
            // consumed and dropped; the loop stops once a match is found, leaving later intents
            // queued.
            for (Intent intent = shadowOf(app).getNextStartedActivity(); found[0] == null && intent != null; intent = shadowOf(app).getNextStartedActivity()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity)) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** WeChat app login up to the answer the WeChat stand-in hands to the app's WXEntryActivity. */
    private void weChatLogin() throws Exception {
        // In these tests the first argument is the login type the events report (1 here, 0 in the
        // QQ test); a second argument of 1 is used by the QR login test.
        LoginCenter.getInstance().startLogin(1, 0, true, loginCallback);
        Intent entry = nextStarted(WXFastEntryActivity.class.getName());
        Activity fastEntry = Robolectric.buildActivity(WXFastEntryActivity.class, entry).create().get();
        // When the WeChat app is reported as not installed, no answer activity is started, so the
        // helper stops after the entry activity.
        if (WXApiStandIn.installed) {
            Intent answer = nextStarted("com.tencent.storyverse.wxapi.WXEntryActivity");
            LoginCenter.getInstance().setActivity(fastEntry, answer);
        }
    }

    @Test
    public void weChatAppLoginEndsLoggedInWithTheServersTokens() throws Exception {
        weChatLogin();
        waitFor(() -> events.contains("success 1"));

        LoginRequest request = (LoginRequest) sent().get(0);
        // The first request must be the Login carrying the code the WeChat app answered.
        assertEquals("wx-code", request.login_token.get(0).token_code);
        assertEquals("YOUR_WX_APP_ID", request.login_token.get(0).token_appid);
        AccountInfo account = LoginCenter.getInstance().getAccountInfo(1);
        assertTrue(LoginCenter.getInstance().isLoggedIn(1));
        // The asserted open id is the sent code with "wx-" in front, as the back end answers it.
        assertEquals("wx-wx-code", account.getOpenId());
        assertEquals("wx-code", ((VBLoginWXAccountInfo) account).getWXCode());
        assertEquals(account.getVideoSessionKey(), loggedIn.getVideoSessionKey());
        assertTrue(events.contains("state login 1"));
        // kept in the KV store and in the local account list, the last login type remembered
        assertTrue(RAFT.get(IVBKVService.class).getString("vb_loginservice_1", "").contains(account.getAccessToken()));
        assertEquals(1, LoginCenter.getInstance().localAccountCache.accountList.size());
        assertEquals(1, LoginCenter.getInstance().getAccountLastLoginType());
    }

    @Test
    public void weChatQrLoginSignsTheTicketAndLogsIn() throws Exception {
        LoginCenter.getInstance().startLogin(1, 1, true, loginCallback);
        waitFor(() -> events.contains("success 1"));

        assertTrue(sent().get(0) instanceof GetTicketRequest);
        // The expected signature is the SHA-1 of appid, noncestr, sdk_ticket and timestamp joined
        // as key=value pairs with &, in key order; nonce and timestamp come from auth[2] and
        // auth[3], and auth[4] is compared lowercased so its case does not matter.
        String[] auth = DiffDevOAuthFactory.auths.get(0);
        String sign = "appid=YOUR_WX_APP_ID&noncestr=" + auth[2] + "&sdk_ticket=ticket-YOUR_WX_APP_ID-1&timestamp=" + auth[3];
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(sign.getBytes("UTF-8"))) {
            // %02x keeps leading zeros, e.g. byte 0x0a becomes "0a", so the hex string has two
            // characters per byte.
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), auth[4].toLowerCase());
        assertTrue(events.toString(), events.contains("qrcode 1 true"));
        assertEquals("wx-wx-qr-code", LoginCenter.getInstance().getAccountInfo(1).getOpenId());
    }

    @Test
    public void qqLoginThroughTheQqAppLogsIn() throws Exception {
        LoginCenter.getInstance().startLogin(0, 0, true, loginCallback);
        Intent entry = nextStarted(QQFastEntryActivity.class.getName());
        QQFastEntryActivity activity = Robolectric.buildActivity(QQFastEntryActivity.class, entry).create().get();
        // The entry activity starts the QQ app for a result; the test feeds OpenAuthClient's
        // result code and data back through receiveResult as that app's answer.
        Intent qqApp = shadowOf(activity).getNextStartedActivityForResult().intent;
        Object[] answer = OpenAuthClient.answer();
        shadowOf(activity).receiveResult(qqApp, (Integer) answer[0], (Intent) answer[1]);
        waitFor(() -> events.contains("success 0"));

        LoginRequest request = (LoginRequest) sent().get(0);
        assertEquals("qq-token", request.login_token.get(0).token_value);
        assertEquals("qq-qq-openid", LoginCenter.getInstance().getAccountInfo(0).getOpenId());
        // The entry activity must finish once it has the result.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReplacesTheTokensAndLogoutClearsThem() throws Exception {
        weChatLogin();
        waitFor(() -> events.contains("success 1"));
        AccountInfo before = LoginCenter.getInstance().getAccountInfo(1);
        // the daemon set the refresh alarm 10 s before the tokens run out
        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        long at = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
        // The alarm fires 10 s before a 2 h lifetime ends, e.g. tokens created at 1_000_000 ms
        // give 1_000_000 + 7_200_000 − 10_000 = 8_190_000.
        assertEquals(before.getVideoCreateTime() + 7200_000L - 10_000L, at);

        List<String> refresh = new ArrayList<>();
        LoginEventListener listener = new LoginEventListener() {
            public void onRefreshSuccess(long id, int type, AccountInfo account) { refresh.add("success"); }
            public void onRefreshStart(long id, int type) { refresh.add("start"); }
            public void onRefreshFailure(long id, int type, int code, String msg) { refresh.add("failure " + code); }
        };
        LoginCenter.getInstance().refresh(1, 0, listener);
        waitFor(() -> refresh.contains("success"));
        // The refresh is the second request after the Login, and its refresh token travels in the
        // second login_token entry.
        RefreshTokenRequest request = (RefreshTokenRequest) sent().get(1);
        assertEquals(before.getRefreshToken(), request.login_token.get(1).refresh_value);
        AccountInfo after = LoginCenter.getInstance().getAccountInfo(1);
        // A refresh must issue a new access token but keep the same open id.
        assertFalse(before.getAccessToken().equals(after.getAccessToken()));
        assertEquals(before.getOpenId(), after.getOpenId());
        assertTrue(events.contains("state refresh 1"));

        List<String> logout = new ArrayList<>();
        LoginCenter.getInstance().logout(1, new TaskListener() {
            public void onLogoutStart(long id, int type) { logout.add("start"); }
            public void onLogoutSuccess(long id, int type) { logout.add("success"); }
            public void onLogoutFailure(long id, int type, int code, String msg) { logout.add("failure " + code); }
        });
        // the logout is reported at once; its request reaches the server after
        waitFor(() -> logout.contains("success") && sent().size() == 3);
        assertTrue(sent().get(2) instanceof LogoutRequest);
        assertFalse(LoginCenter.getInstance().isLoggedIn(1));
        assertTrue(events.contains("state logout 1"));
        assertEquals("", RAFT.get(IVBKVService.class).getString("vb_loginservice_1", ""));
    }

    @Test
    public void refreshOfAnExpiredLoginMarksTheAccountOverdue() throws Exception {
        weChatLogin();
        waitFor(() -> events.contains("success 1"));
        // The back end fails the refresh with this forced code; the test expects failure code 4 on
        // the listener and the account marked overdue.
        LoginBackend.forcedErrCode = 1112;
        List<String> refresh = new ArrayList<>();
        LoginCenter.getInstance().refresh(1, 0, new LoginEventListener() {
            public void onRefreshSuccess(long id, int type, AccountInfo account) { refresh.add("success"); }
            public void onRefreshStart(long id, int type) { refresh.add("start"); }
            public void onRefreshFailure(long id, int type, int code, String msg) { refresh.add("failure " + code); }
        });
        waitFor(() -> refresh.contains("failure 4"));
        assertTrue(LoginCenter.getInstance().getAccountInfo(1).isOverdue());
        waitFor(() -> events.contains("state overdue 1"));
        // an overdue account is not refreshed again and gives no refresh request
        assertNull(LoginCenter.getInstance().buildRefreshTokenRequest(1));
    }

    @Test
    public void weChatCancelNotInstalledAndServerErrorsReachTheCallback() throws Exception {
        // With no auth code the WeChat answer is a cancel; later steps reuse LoginCenter, and
        // events keeps growing, so each wait looks for a string not logged before.
        WXApiStandIn.authCode = null;
        weChatLogin();
        waitFor(() -> events.contains("cancel 1"));

        WXApiStandIn.installed = false;
        LoginCenter.getInstance().startLogin(1, 0, true, loginCallback);
        waitFor(() -> events.contains("error 1 19"));

        WXApiStandIn.installed = true;
        // An "err:" code makes the back end refuse the login: 1120 ends as error 21 with a freeze
        // state, and 500 as error 14.
        WXApiStandIn.authCode = "err:1120";
        weChatLogin();
        waitFor(() -> events.contains("error 1 21"));
        assertTrue(events.contains("state freeze 1"));

        WXApiStandIn.authCode = "err:500";
        weChatLogin();
        waitFor(() -> events.contains("error 1 14"));
        assertFalse(LoginCenter.getInstance().isLoggedIn(1));
    }

    @Test
    public void frozenFirstLoginWithAVideoUserIdButNoAccountStillReachesTheListeners() throws Exception {
        // the daemon's answer to a first login the server refused with 1120 (frozen): error 21, the
        // video user id in ex_data, no account (none is stored yet)
        Bundle result = LoginDaemonImpl.getInstance().buildAccountBundle(1, 0, 7, 21, "login error[1120]", null);
        Bundle exData = new Bundle();
        exData.putLong("video_user_id", 42L);
        result.putBundle("ex_data", exData);
        LoginCenter.getInstance().onDaemonInvoke(5, result);

        waitFor(() -> events.contains("state freeze 1"));
        assertNull(LoginCenter.getInstance().getAccountInfo(1));
        assertFalse(LoginCenter.getInstance().isLoggedIn(1));
    }

    @Test
    public void localAccountsLogBackInAreCheckedAndExpire() throws Exception {
        weChatLogin();
        waitFor(() -> events.contains("success 1"));
        List<String> logout = new ArrayList<>();
        LoginCenter.getInstance().logout(1, new TaskListener() {
            public void onLogoutStart(long id, int type) { }
            public void onLogoutSuccess(long id, int type) { logout.add("success"); }
            public void onLogoutFailure(long id, int type, int code, String msg) { }
        });
        // Two requests by then, the Login and the Logout; the local account list keeps the entry
        // after logout.
        waitFor(() -> logout.contains("success") && sent().size() == 2);
        VBLocalAccountInfo local = LoginCenter.getInstance().localAccountCache.accountList.get(0);

        // Cleared so the "success 1" awaited next can only come from this log back in.
        events.clear();
        LoginCenter.getInstance().loginWithLocalAccountInfo(local, loginCallback);
        waitFor(() -> events.contains("success 1"));
        RefreshTokenRequest quick = (RefreshTokenRequest) lastSent();
        // Logging back in from a local account sends a RefreshTokenRequest with source
        // SOURCE_QUICK_LOGIN, not a new Login.
        assertEquals(com.tencent.spp_rpc.bazel.RefreshSource.SOURCE_QUICK_LOGIN, quick.source);
        assertTrue(LoginCenter.getInstance().isLoggedIn(1));
        // the daemon's thread posts the success before it swaps the account's local entry (the list
        // is empty in between)
        String sessionKey = loggedIn.getVideoSessionKey();
        waitFor(() -> LoginCenter.getInstance().localAccountCache.accountList.stream()
                .anyMatch(info -> sessionKey.equals(info.getLoginAccountInfo().getVideoSessionKey())));

        LoginCenter.getInstance().refreshCachedLoginAccountInfo();
        // lastSent is read again on every poll, so the wait ends once the newest request is the
        // token-state check.
        waitFor(() -> ((RefreshTokenRequest) lastSent()).source == com.tencent.spp_rpc.bazel.RefreshSource.SOURCE_CHECK_TOKEN_STATE);

        // With argument 0 the single remaining entry is removed and the list ends empty.
        LoginCenter.getInstance().removeExpiredLocalAccounts(0);
        assertTrue(LoginCenter.getInstance().localAccountCache.accountList.isEmpty());
    }

    @Test
    public void daemonBinderAnswersOverParcels() throws Exception {
        // The proxy sends every call through the binder as parcels, so the bundles are written and
        // read back as they would be across processes.
        IBinder binder = Robolectric.setupService(LoginDaemon.class).onBind(new Intent(app, LoginDaemon.class));
        IRemoteLoginCallbacks remote = new IRemoteLoginCallbacks.Stub.Proxy(binder);
        Bundle args = new Bundle();
        args.putInt("login_type", 1);
        // Handler ids 1, 0 and 9 with these login types answer error 1 with "not login", error 17
        // and null, with no account logged in.
        Bundle logout = remote.invokeHandler(1, args);
        assertEquals(1, logout.getInt("error_code"));
        assertEquals("not login", logout.getString("error_message"));
        args.putInt("login_type", 5);
        assertEquals(17, remote.invokeHandler(0, args).getInt("error_code"));
        assertNull(remote.invokeHandler(9, args));

        List<Integer> messages = new ArrayList<>();
        // A listener registered under a name receives the daemon's messages; after a QR login it
        // must have seen message ids 0, 1, 4 and 5.
        remote.registerListener("other-process", new ConfigReader.Stub() {
            @Override
            public void onDaemonMessage(int msgId, Bundle data) {
                messages.add(msgId);
            }
        });
        LoginCenter.getInstance().startLogin(1, 1, true, loginCallback);
        waitFor(() -> messages.contains(5));
        assertTrue(messages.toString(), messages.contains(0) && messages.contains(1) && messages.contains(4));
    }
}
