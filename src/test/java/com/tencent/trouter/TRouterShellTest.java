/*
 * Robolectric tests of the router's Android side. setUp first clears the static route stacks and
 * engine references left by earlier tests. It then reproduces the app's start-up: an engine group,
 * a singleton engine cached under "TRouter_singleton_engine", and the current engine resolved for
 * the engineSingle platform-view mode. A MethodChannel on the singleton's messenger records every
 * native-to-Dart call as its method and url. call() sends Dart-to-native calls and idles the main
 * looper so the answer is in before it returns. The tests cover the main screen, opening and
 * closing a page for a result, the native root view, and how a container picks its engine.
 */
package com.tencent.trouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.storyverse.activity.SVMainActivity;
import com.tencent.storyverse.trouter.NativeViewRootViewLambda;
import com.tencent.trouter.container.ContainerLifecycle;
import com.tencent.trouter.container.TRouterActivity;
import com.tencent.trouter.engine.CachedEngine;
import com.tencent.trouter.engine.EngineManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.activity.ActivityStack;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.plugin.common.MethodChannel;
import kotlinx.coroutines.z;
import priviren.RouteStack;

/**
 * The main screen on the TRouter engine, set up as SVApplication's trouter block does, with the
 * Dart side of "com.tencent.trouter/router_channel" played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class TRouterShellTest {
    private static final String CHANNEL = "com.tencent.trouter/router_channel";
    private Application app;
    private MethodChannel dart;
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RouteStack and EngineManager hold static state, so without this, pages and engines from
        // another test would be found here.
        RouteStack.pages.clear();
        RouteStack.pageStack.clear();
        RouteStack.resultCallbacks.clear();
        ActivityStack.INSTANCE.setFinishing(false);
        EngineManager.INSTANCE.setSingletonEngine(null);
        EngineManager.INSTANCE.setCurrentEngine(null);
        // SVApplication's trouter block
        app.registerActivityLifecycleCallbacks(ContainerLifecycle.callbacks);
        EngineManager.INSTANCE.setEngineGroup(new FlutterEngineGroup(app));
        EngineManager.INSTANCE.setAppContext(app);
        CachedEngine singleton = EngineManager.INSTANCE.createGroupEngine();
        singleton.routeName = "TRouter_singleton_engine";
        EngineManager.INSTANCE.setSingletonEngine(singleton);
        // The cache key equals the singleton's route name; the first test checks that
        // SVMainActivity takes its engine from this entry.
        FlutterEngineCache.getInstance().put("TRouter_singleton_engine", singleton.engine);
        EngineManager.INSTANCE.setInitialized(true);
        EngineManager.INSTANCE.setPlatformViewMode(PlatformViewMode.engineSingle);
        EngineManager.INSTANCE.resolveCurrentEngine();
        z.a = z.b;

        dart = new MethodChannel(singleton.engine.getDartExecutor().getDartMessenger(), CHANNEL);
        // Each call's arguments are read as a map with a "url" key, and every call is answered
        // with success(null).
        dart.setMethodCallHandler((call, result) -> {
            toDart.add(call.method + " " + ((Map<?, ?>) call.arguments).get("url"));
            result.success(null);
        });
    }

    @After
    public void tearDown() {
        EngineManager.INSTANCE.setInitialized(false);
    }

    /** A Dart call on the router channel; what the native side answers (an error as "error CODE"). */
    private Object call(String method, Object arguments) {
        // A one-element array lets the anonymous Result store the answer; it stays "unanswered" if
        // nothing has replied once the looper is idle.
        Object[] answer = {"unanswered"};
        dart.invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; }
            public void error(String code, String message, Object details) { answer[0] = "error " + code; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    /**
     * Only the key-down event is built, and it is what each back test dispatches.
     */
    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void mainScreenShowsTheHomePageOnTheSingletonEngineAndGoesBackToTheBackground() {
        // setup() drives the activity through create and resume, so the home page container is
        // initialised before the checks.
        SVMainActivity main = Robolectric.buildActivity(SVMainActivity.class).setup().get();

        assertSame(FlutterEngineCache.getInstance().get("TRouter_singleton_engine"), main.engine);
        assertTrue(toDart.contains("didInitPageContainer SVFlutter_home_page"));
        // getCurrentPage answers with a map holding the top page's url and its uniqueId.
        Map<?, ?> current = (Map<?, ?>) call("getCurrentPage", null);
        assertEquals("SVFlutter_home_page", current.get("url"));
        String uniqueId = (String) current.get("uniqueId");
        // the engine carries the app's plug-ins (GeneratedPluginRegistrant), e.g. "t_router"
        String[] version = {null};
        new MethodChannel(main.engine.getDartExecutor().getDartMessenger(), "t_router").invokeMethod("getPlatformVersion", null, new MethodChannel.Result() {
            public void success(Object result) { version[0] = (String) result; }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        });
        assertTrue(version[0].startsWith("Android"));

        // back is reported to Dart; the main screen's finish only moves the task back
        assertTrue(main.dispatchKeyEvent(back()));
        assertTrue(toDart.contains("onBackPressed SVFlutter_home_page"));
        assertFalse(main.isFinishing());
        // Only once ActivityStack's finishing flag is set does finish() leave the activity
        // finishing.
        ActivityStack.INSTANCE.setFinishing(true);
        main.finish();
        assertTrue(main.isFinishing());
        assertNotNull(uniqueId);
    }

    @Test
    public void openPageLaunchesAContainerThatClosePageFinishesWithItsResult() {
        SVMainActivity main = Robolectric.buildActivity(SVMainActivity.class).setup().get();
        Map<String, Object> open = new HashMap<>();
        open.put("url", "SVFlutter_detail_page");
        open.put("params", new HashMap<>(Map.of("id", 7)));
        // With forResult true, the page's later result comes back as the answer to this openPage
        // call, checked near the end.
        open.put("forResult", true);
        Object[] opened = {"unanswered"};
        dart.invokeMethod("openPage", open, new MethodChannel.Result() {
            public void success(Object result) { opened[0] = result; }
            public void error(String code, String message, Object details) { }
            public void notImplemented() { }
        });
        // openPage starts a TRouterActivity carrying the url as an extra; building it reports
        // didInitPageContainer to Dart.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TRouterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SVFlutter_detail_page", started.getStringExtra("url"));

        ActivityController<TRouterActivity> page = Robolectric.buildActivity(TRouterActivity.class, started).setup();
        assertTrue(toDart.contains("didInitPageContainer SVFlutter_detail_page"));
        // The new page is on top of RouteStack.pageStack, and its uniqueId addresses the later
        // calls.
        String uniqueId = RouteStack.pageStack.peek().uniqueId;

        // back key off: reported, but the page stays
        assertEquals(true, call("disableBackKey", uniqueId));
        // With the back key disabled, dispatchKeyEvent returns false and the page stays open.
        assertFalse(page.get().dispatchKeyEvent(back()));
        assertFalse(page.get().isFinishing());
        assertEquals(true, call("enableBackKey", uniqueId));

        Map<String, Object> close = new HashMap<>();
        close.put("uniqueId", uniqueId);
        close.put("result", new HashMap<>(Map.of("liked", true)));
        // closePage finishes the container with RESULT_OK and puts the result map in its
        // "flutter_onResult" extra.
        assertEquals(true, call("closePage", close));
        assertTrue(page.get().isFinishing());
        Intent data = shadowOf(page.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        assertEquals(true, ((Map<?, ?>) data.getSerializableExtra("flutter_onResult")).get("liked"));
        // The closed page is torn down before its result reaches the opener.
        page.pause().stop().destroy();
        // the opener gets the page's result, which answers Dart's openPage with the request and result codes
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, data);
        Map<?, ?> pageResult = (Map<?, ?>) opened[0];
        assertEquals(true, pageResult.get("liked"));
        // The answer adds request code 1000 and the result code under "_requestCode__" and
        // "_resultCode__", next to the page's own keys.
        assertEquals(1000, pageResult.get("_requestCode__"));
        assertEquals(Activity.RESULT_OK, pageResult.get("_resultCode__"));
        // a page that is gone cannot be closed
        assertEquals("error -1100", call("closePage", close));
        // For a gone page, enableBackKey answers false rather than an error.
        assertEquals(false, call("enableBackKey", uniqueId));
    }

    @Test
    public void theNativeRootViewIsAGreenViewInTheAppsContext() {
        // The root view is built only after a main screen has been set up.
        Robolectric.buildActivity(SVMainActivity.class).setup();
        View root = new NativeViewRootViewLambda().invoke();
        assertEquals(Color.GREEN, ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void aContainerTakesTheUserEngineThenThePlatformViewEngineThenANewOneThenTheSingleton() {
        CachedEngine singleton = EngineManager.INSTANCE.getSingletonEngine();
        // With no engine extras, a container uses the singleton engine.
        TRouterActivity plain = Robolectric.buildActivity(TRouterActivity.class,
                new Intent(app, TRouterActivity.class).putExtra("url", "a")).setup().get();
        assertSame(singleton.engine, plain.engine);

        // with the singleton platform-view mode the app sets, the platform-view engine is the current one
        CachedEngine current = EngineManager.INSTANCE.getCurrentEngine();
        TRouterActivity withView = Robolectric.buildActivity(TRouterActivity.class,
                new Intent(app, TRouterActivity.class).putExtra("url", "b").putExtra("hasPlatformView", true)).setup().get();
        // current was resolved in setUp for the engineSingle mode.
        assertSame(current.engine, withView.engine);

        // The withNewEngine extra gives this container an engine other than the singleton.
        TRouterActivity fresh = Robolectric.buildActivity(TRouterActivity.class,
                new Intent(app, TRouterActivity.class).putExtra("url", "c").putExtra("withNewEngine", true)).setup().get();
        assertFalse(fresh.engine == singleton.engine);
        // a new engine has its own router channel
        assertFalse(fresh.channel == plain.channel);

        // an unknown user engine id gets an engine of its own, not the singleton
        TRouterActivity user = Robolectric.buildActivity(TRouterActivity.class,
                new Intent(app, TRouterActivity.class).putExtra("url", "d").putExtra("userEngineId", "nobody")).setup().get();
        assertFalse(user.engine == singleton.engine);
        // with the app's plug-ins, as every engine the embedding makes
        assertTrue(user.engine.getDartExecutor().getPlatformChannels().contains("t_router"));

        // a known user engine id, an engine's hashCode, gets that engine
        TRouterActivity known = Robolectric.buildActivity(TRouterActivity.class, new Intent(app, TRouterActivity.class)
                .putExtra("url", "e").putExtra("userEngineId", String.valueOf(fresh.engine.hashCode()))).setup().get();
        assertSame(fresh.engine, known.engine);
    }
}
