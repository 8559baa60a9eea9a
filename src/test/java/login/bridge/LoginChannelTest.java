/*
 * Drives the login module as Flutter would. The test sends pigeon messages on the
 * LoginServiceNaviveApi channels of an engine built by EngineManager, and handlers it installs on
 * the LoginServiceFlutterApi channels record in toDart each event sent back. setUp rebuilds the
 * login stack for every test, in order: KV change broadcasts, cleared singletons and KV store, a
 * new TrpcServer, VBLoginService, a bound LoginDaemon, the wrapper service and its listener, and
 * only then the engine and its channels. Tests move work forward by idling the main looper, once
 * per call or repeatedly in waitFor, and follow the login through the activities it starts.
 */
package login.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.loginservice.LoginCenter;
import com.tencent.qqlive.modules.vb.loginservice.LoginDaemon;
import com.tencent.qqlive.modules.vb.loginservice.LoginDaemonImpl;
import com.tencent.qqlive.modules.vb.loginservice.VBLoginService;
import com.tencent.qqlive.modules.vb.loginservice.WXAccountFactory;
import com.tencent.qqlive.modules.vb.loginservice.WXFastEntryActivity;
import com.tencent.qqlive.modules.vb.loginservice.WXSdkHelper;
import com.tencent.qqlive.modules.vb.wrapperloginservice.VBWrapperLoginService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.storyverse.wxapi.WXEntryActivity;
import com.tencent.trouter.engine.EngineManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.kv.KvBroadcastNotifier;
import app.kv.ScheduledSender;
import app.kv.StatsConfig;
import app.kv.VbkvConfig;
import app.login.wrapper.LoginInitLock;
import app.login.wrapper.LoginRegistry;
import app.login.wrapper.LoginWrapperProxy;
import app.upload2.LoggerHolder;
import app.net.NetworkDnsAdapter;
import config.HostConfig;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import netenv.NetTestEnv;
import trpcserver.LoginBackend;
import trpcserver.TrpcServer;

/**
 * The Flutter login channels, registered as SvFlutterPlugin registers them, driven from the
 * Dart side: NativeLoginService → LoginWrapperProxy → VBLoginService → LoginCenter → the bound
 * LoginDaemon → WeChat (stand-in) → the PB service → the local tRPC back end; results and account
 * events come back to Dart on the LoginServiceFlutterApi channels.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChannelTest {
    /**
     * Channel name prefix for calls from Dart to native; call appends the method name.
     */
    private static final String API = "dev.flutter.pigeon.LoginServiceNaviveApi.";
    private Application app;
    private BinaryMessenger dart;
    /**
     * Events sent to Dart, in arrival order, each recorded as its name plus the account's openId
     * when one came with it.
     */
    private final List<String> toDart = new ArrayList<>();

    private TrpcServer server;

    @Before
    public void setUp() throws Exception {
        app = NetTestEnv.setUp();
        // the KV block of the app's start: change broadcasts, which the login store's writes go through
        KvBroadcastNotifier.appContext = app;
        KvBroadcastNotifier.processName = app.getPackageName();
        KvBroadcastNotifier.mainExecutor = VbkvConfig.mainExecutor;
        KvBroadcastNotifier.pendingQueue = new NetworkDnsAdapter();
        KvBroadcastNotifier.statsConfig = new StatsConfig(3);
        KvBroadcastNotifier.valueChangeAction = app.getPackageName() + ".kv_value_change_action";
        // Registered for the same action string set above, so the app's change broadcasts reach
        // this receiver.
        app.registerReceiver(KvBroadcastNotifier.changeReceiver, new android.content.IntentFilter(KvBroadcastNotifier.valueChangeAction));
        ScheduledSender sender = new ScheduledSender();
        KvBroadcastNotifier.scheduler = sender;
        sender.schedule(KvBroadcastNotifier.batchSendTask);
        // These singletons and WeChat objects are static; clearing them keeps an earlier test's
        // login or auth state out of this one.
        LoginCenter.instance = null;
        LoginDaemonImpl.INSTANCE = null;
        WXSdkHelper.api = null;
        WXApiStandIn.reset();
        DiffDevOAuthFactory.reset();
        LoginBackend.reset();
        WXAccountFactory.host = new HostConfig();
        WXAccountFactory.context = app;
        // no account kept from an earlier test
        RAFT.get(IVBKVService.class).clear();
        // the login block of the app's start, again for this test's KV store: the login requests go
        // over VBLoginService's PBRequestSender and VBPBService to the local tRPC back end
        server = new TrpcServer().start();
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        new VBLoginService();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10));
        org.robolectric.android.controller.ServiceController<LoginDaemon> daemon = Robolectric.buildService(LoginDaemon.class);
        // Binding to the daemon's component from the app now hands out this service instance's
        // binder; create then runs its onCreate.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginDaemon.class), daemon.get().binder);
        daemon.create();
        // the wrapper service as RAFT builds it, set up again for this test's login center
        LoginInitLock.initialized = false;
        new VBWrapperLoginService();
        // LoginWrapperProxy is registered as a listener on the login service, so it hears that
        // service's events.
        LoggerHolder.loginService.registerListener(LoginWrapperProxy.INSTANCE);

        // an engine as the app creates it; SvFlutterPlugin (attached by SVApplication) registers the login channels
        FlutterEngine engine = EngineManager.INSTANCE.createGroupEngine().engine;
        dart = engine.getDartExecutor().getDartMessenger();
        // One handler per event channel; each records the event and replies null, so the native
        // sender's reply completes.
        for (String event : Arrays.asList("onLoginStart", "onLoginSuccess", "onLoginCancel", "onLoginError", "onAccountLogin", "onLogoutSuccess", "onAccountLogout")) {
            new BasicMessageChannel<>(dart, "dev.flutter.pigeon.LoginServiceFlutterApi." + event, LoginMessages.LoginCodec.INSTANCE)
                    .setMessageHandler((message, reply) -> {
                        List<?> args = (List<?>) message;
                        // When an event carries an account, it is the last argument and only its
                        // openId is kept, as in "onLoginSuccess wx-wx-code".
                        Object last = args.get(args.size() - 1);
                        toDart.add(event + (last instanceof LoginMessages.LoginAccount ? " " + ((LoginMessages.LoginAccount) last).openId : ""));
                        reply.reply(null);
                    });
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the native side answers a Dart call with (the pigeon reply map's "result"). */
    private Object call(String method, Object... args) {
        // A holder array lets the lambda store the reply; it stays null if no reply has come by
        // the time the looper is idle.
        Object[] result = new Object[1];
        new BasicMessageChannel<>(dart, API + method, LoginMessages.LoginCodec.INSTANCE)
                .send(new ArrayList<>(Arrays.asList(args)), reply -> { result[0] = ((Map<?, ?>) reply).get("result"); });
        // Idling the main looper runs the native handler and delivers its reply, so a handler that
        // answers at once has its result ready here.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 4000 rounds of idling the looper and sleeping 5 ms, about 20 s plus the work done,
        // giving other threads time to finish.
        for (int i = 0; i < 4000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The failure message lists every event sent to Dart so far.
        assertTrue("timed out; to Dart " + toDart, condition.getAsBoolean());
    }

    private Intent nextStarted(String activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Takes started activities until the wanted one appears; others taken on the way are
            // dropped, and any after the match stay queued.
            for (Intent i = shadowOf(app).getNextStartedActivity(); found[0] == null && i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void weChatLoginOverTheChannelEndsLoggedInAndTellsDart() throws Exception {
        Object listenerId = call("registerAccountListener");
        assertNotNull(listenerId);
        // Returns a session id at once; the login itself goes on in the activities started next.
        Object sessionId = call("login", 1, 0, true);
        assertNotNull(sessionId);
        // Creates the fast entry activity from the very intent the login started it with.
        Robolectric.buildActivity(WXFastEntryActivity.class, nextStarted(WXFastEntryActivity.class.getName())).create();
        // WeChat's answer opens the app's WXEntryActivity, which hands it to the login side
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted(WXEntryActivity.class.getName())).create();
        // Waits until both the login's success event and the account listener's login event have
        // arrived, each carrying the openId wx-wx-code.
        waitFor(() -> toDart.contains("onLoginSuccess wx-wx-code") && toDart.contains("onAccountLogin wx-wx-code"));

        assertEquals(true, call("isLogin"));
        assertEquals(true, call("isWxLogin"));
        LoginMessages.LoginAccount account = (LoginMessages.LoginAccount) call("getLoginAccount");
        assertEquals("wx-wx-code", account.openId);
        assertEquals(Long.valueOf(1), account.loginType);
        // the logged-in account is published for the PB request head
        Map<?, ?> atomic = LoginRegistry.keyValueStore.get("vb_wrapperloginservice_atomicinfo", Map.class);
        // The session key of the account given to Dart must be the one stored for the request
        // head.
        assertEquals(account.videoSessionKey, atomic.get("vb_wrapperloginservice_videosession"));

        // logging out over the channel ends the session and tells Dart and the listener
        assertNotNull(call("logout", 1));
        // Waits for both the logout result and the listener's event before checking isLogin.
        waitFor(() -> toDart.contains("onLogoutSuccess") && toDart.contains("onAccountLogout"));
        assertEquals(false, call("isLogin"));
    }

    @Test
    public void aCancelledWeChatLoginTellsDartAndStaysLoggedOut() throws Exception {
        // With no auth code from WXApiStandIn, the WeChat answer ends the login as cancelled.
        WXApiStandIn.authCode = null;
        call("login", 1, 0, true);
        Activity fastEntry = Robolectric.buildActivity(WXFastEntryActivity.class, nextStarted(WXFastEntryActivity.class.getName())).create().get();
        // Passes the WeChat intent to the proxy directly, with the fast entry activity as context,
        // instead of creating WXEntryActivity.
        LoginWrapperProxy.INSTANCE.handleWXIntent(fastEntry, nextStarted("com.tencent.storyverse.wxapi.WXEntryActivity"));
        waitFor(() -> toDart.contains("onLoginCancel"));
        assertEquals(false, call("isLogin"));
        LoginMessages.LoginAccount account = (LoginMessages.LoginAccount) call("getLoginAccount");
        // Either no account is kept, or the kept one is not logged in.
        assertTrue(account == null || !account.loggedIn);
    }

    @Test
    public void aRefusedQrCodeTicketTellsDartTheLoginFailed() throws Exception {
        // The back end answers the login with error code 1234.
        LoginBackend.forcedErrCode = 1234;
        // Differs from the WeChat login call only in its second argument.
        call("login", 1, 1, true);
        waitFor(() -> toDart.contains("onLoginError"));
        assertEquals(false, call("isLogin"));
    }
}
