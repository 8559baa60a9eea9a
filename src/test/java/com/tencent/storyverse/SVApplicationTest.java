package com.tencent.storyverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.loginservice.LoginDaemon;
import com.tencent.qqlive.modules.vb.loginservice.WXFastEntryActivity;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.storyverse.activity.SVMainActivity;
import com.tencent.storyverse.activity.SVPortraitActivity;
import com.tencent.storyverse.wxapi.WXEntryActivity;
import com.tencent.trouter.container.TRouterActivity;
import com.tencent.trouter.engine.EngineManager;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;
import com.tencent.trpcprotocol.storyverse.pb.InvitationUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.login.wrapper.LoginWrapperProxy;
import io.flutter.plugin.common.BasicMessageChannel;
import login.bridge.LoginMessages;
import reshubserver.ResHubServer;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import tab.TabSdkHolder;
import trpcserver.TrpcServer;

/** The start: `mvn -B -q test -Dtest=SVApplicationTest` runs the app and prints what started. */
@RunWith(RobolectricTestRunner.class)
public class SVApplicationTest {
    /**
     * Static so the one server runs across all tests of the class and is stopped once at the end.
     */
    private static ResHubServer resHub;

    /** The start's ResHub requests go to the local ResHub stand-in (app id as SVApplication sets it). */
    @BeforeClass
    public static void startResHub() throws Exception {
        resHub = new ResHubServer("YOUR_RESHUB_APP_ID");
        // Set in @BeforeClass, before Robolectric creates SVApplication for each test, so requests
        // made during the start already use this URL.
        System.setProperty("reshub.server", resHub.url());
    }

    @AfterClass
    public static void stopResHub() {
        // Runs after every test of the class, so a test can still be waiting on ResHub until the
        // class ends.
        resHub.stop();
    }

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

    /** The transport's tquic load, made in the start, asks ResHub for its config: ResHub is set up before it. */
    @Test
    public void theStartsTquicLoadReachesResHub() throws Exception {
        // await idles the main looper between checks, so a request the start queued still goes
        // out. It fails with "timed out" after 20 s.
        await(() -> resHub.configRequests() > 0);
        print("tquic config request reached ResHub (stand-in) " + resHub.url());
    }

    /**
     * The manifest's launcher (the launch gate) sends a first start to the login page; after a
     * WeChat login (stand-in) the next launch asks the back end for the invite code and opens the
     * main screen. The PB back end is the local tRPC stand-in.
     */
    @Test
    public void theLauncherGoesToTheLoginPageThenLoggedInToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrpcServer server = new TrpcServer().start();
        try {
            // Set before the launcher starts, so the invite-code request of the second launch goes
            // to this server.
            System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
            // Answering has_invited true is what sends the second launch to SVMainActivity and
            // caches the invited flag checked at the end.
            server.addHandler("trpc.storyverse.sv_invitation_logic.SvInvitationLogic",
                    "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode",
                    call -> new GetMyInviteCodeRsp.Builder().has_invited(true)
                            .invitation(new InvitationUser("SV2024", 7L, "", 0L)).build().encode());
            print("application " + app.getClass().getName() + ", back end (tRPC stand-in) " + server.domain());
            // the system binds the login daemon for the login centre
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginDaemon.class),
                    Robolectric.buildService(LoginDaemon.class).create().get().onBind(null));
            // (past the login client's bind retry interval: its bind at the app's start found none)
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity gate = launch(launch);
            Intent toLogin = next(app, SVPortraitActivity.class);
            // The "url" extra names the Flutter page the portrait activity opens.
            assertEquals("SVFlutter_login_ui_page", toLogin.getStringExtra("url"));
            // The gate must finish once it has forwarded, or it would stay under the login page.
            assertTrue(gate.isFinishing());
            launch(toLogin);

            // the login page's WeChat login, as Dart sends it on the engine SvFlutterPlugin set up
            FlutterEngine engine = FlutterEngineCache.getInstance().get("TRouter_singleton_engine");
            // The channel name must match the registered one character for character, or the
            // message finds no handler.
            new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(), "dev.flutter.pigeon.LoginServiceNaviveApi.login",
                    LoginMessages.LoginCodec.INSTANCE).send(new ArrayList<>(Arrays.asList(1, 0, true)));
            // Robolectric only records started activities and never creates them, so each step of
            // the login is launched here by hand.
            launch(next(app, WXFastEntryActivity.class));
            launch(next(app, WXEntryActivity.class));
            await(LoginWrapperProxy.INSTANCE::isLogin);
            print("logged in (WeChat stand-in), video user " + LoginWrapperProxy.INSTANCE.getLoginAccountInfo().getVideoUserId());

            // The same launch intent again, now with a logged-in user, so the gate takes the
            // invite-code path.
            launch(launch);
            launch(next(app, SVMainActivity.class));
            long user = LoginWrapperProxy.INSTANCE.getLoginAccountInfo().getVideoUserId();
            // The key holds the video user id, so only this user's cached answer is checked.
            assertTrue(kvstore.KvStore.componentKv.mmkv.getBoolean("key_user_has_invited_" + user, false));
            // a pigeon API's channels are shown as one: dev.flutter.pigeon.<Api>.*
            print("engine TRouter_singleton_engine, channels " + engine.getDartExecutor().getPlatformChannels().stream()
                    .map(c -> c.startsWith("dev.flutter.pigeon.") ? c.substring(0, c.lastIndexOf('.')) + ".*" : c)
                    .distinct().collect(Collectors.joining(", ")));
        } finally {
            // In finally so a failed assertion still stops the server.
            server.stop();
        }
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent needs an explicit component; an implicit one has a null component and this
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so anything it
        // starts on resume is already recorded.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        String page = "";
        if (activity instanceof TRouterActivity) {
            FlutterEngine engine = ((TRouterActivity) activity).engine;
            page = ": page " + ((TRouterActivity) activity).getUrl() + " on engine "
                    + (engine == FlutterEngineCache.getInstance().get("TRouter_singleton_engine") ? "TRouter_singleton_engine" : engine);
        }
        print("activity " + type.getName() + page);
        return activity;
    }

    /** The next activity of that type the app started (the gate and login tests follow the app so). */
    public static Intent next(Application app, Class<?> type) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = {null};
        await(() -> {
            // getNextStartedActivity removes each intent it returns. Intents of other types ahead
            // of the match are lost to later next() calls, while those after the match stay
            // queued.
            for (Intent i = shadowOf(app).getNextStartedActivity(); found[0] == null && i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock time, unaffected by advancing Robolectric's clock.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main thread. Conditions changed only by main-thread
            // callbacks would otherwise never become true.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives background threads time to answer before the next check.
            Thread.sleep(20);
        }
    }
}
