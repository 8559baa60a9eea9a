/*
 * Drives the Unity plugin from a simulated Dart side, through a cached Flutter engine hosted by a
 * Robolectric FlutterActivity. Dart calls are MethodChannel invocations on the engine's Dart
 * messenger, and their replies are gathered in the shared replies list through collect. Each test
 * starts with no UnityPlayer in UnityPlayerManager. Widgets made by FlutterUnityWidgetFactory
 * share that one player, and it sits in the most recently created widget's view. The tests also
 * check that Unity messages reach Dart, that resume redraws the view, that platform-view create
 * and dispose work on the main activity's engine, and that memory callbacks reach the player.
 */
package com.tencent.sv_flutter_unity_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.storyverse.activity.SVMainActivity;
import com.tencent.sv_flutter_unity_plugin.view.UnityView;
import com.unity3d.player.UnityPlayer;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Unity channel "sv_flutter_unity_plugin/sv_unity_view" and its platform view, driven from Dart. */
@RunWith(RobolectricTestRunner.class)
public class SvFlutterUnityPluginTest {
    /**
     * Cached under "unity" so that the activity built in setUp attaches to this very engine, and
     * channels opened on its messenger reach the plugin.
     */
    private FlutterEngine engine;
    private FlutterActivity activity;
    /**
     * Filled in the order the replies arrive. Errors and notImplemented are stored as strings, so
     * a single list comparison checks both the values and which kind of reply came back.
     */
    private final List<Object> replies = new ArrayList<>();
    private final MethodChannel.Result collect = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
            replies.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // The error code is kept with an "error " prefix, so it cannot be mistaken for a plain
            // string success value.
            replies.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            replies.add("notImplemented");
        }
    };

    @Before
    public void startEngineInActivity() {
        // Clears the process-wide player so that one left by an earlier test cannot make
        // waitForUnity answer true or keep an old parent view.
        UnityPlayerManager.INSTANCE.setUnityPlayer(null);
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The engine must be cached before the activity is built, because the intent's
        // "cached_engine_id" extra looks it up under "unity" when the activity is created.
        FlutterEngineCache.getInstance().put("unity", engine);
        SvFlutterUnityPlugin.Companion.init(FlutterActivity.class);
        // setup() drives the activity through create, start and resume, so the plugin finds a
        // resumed activity.
        activity = Robolectric.buildActivity(FlutterActivity.class,
                new Intent().putExtra("cached_engine_id", "unity")).setup().get();
    }

    private void invoke(String method, Object arguments) {
        // Opens a new channel for each call under the plugin's VIEW_TYPE name, and sends every
        // reply to collect.
        new MethodChannel(engine.getDartExecutor().getDartMessenger(), SvFlutterUnityPlugin.VIEW_TYPE)
                .invokeMethod(method, arguments, collect);
    }

    @Test
    public void dartCreatesThePlayerAndPostsToUnity() {
        // Before any player exists, waitForUnity answers false. createPlayer answers null, and the
        // next waitForUnity then answers true.
        invoke("unity#waitForUnity", null);
        invoke("unity#createPlayer", null);
        invoke("unity#waitForUnity", null);
        Map<String, Object> post = new HashMap<>();
        post.put("gameObject", "StoryManager");
        post.put("methodName", "LoadScene");
        post.put("message", "{\"id\":3}");
        invoke("unity#postMessage", post);
        invoke("unity#unknown", null);

        // Four entries, one each for the first four calls in order. The last is postMessage's
        // true.
        List<Object> expected = new ArrayList<>();
        expected.add(false);
        expected.add(null);
        expected.add(true);
        expected.add(true);
        assertEquals(expected, replies);
        // createPlayer bound the player to the activity that is running.
        assertSame(activity, UnityPlayer.currentActivity);
        // The last entry of sentMessages holds gameObject, methodName and message, in that order.
        assertArrayEquals(new String[]{"StoryManager", "LoadScene", "{\"id\":3}"},
                UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));
    }

    @Test
    public void theSharedPlayerMovesToTheTopWidgetAndBack() {
        FlutterUnityWidgetFactory factory = new FlutterUnityWidgetFactory(activity::getLifecycle);
        // The first widget creates the shared player, since setUp left none, and becomes the
        // player's parent.
        PlatformView first = factory.create(activity, 1, null);
        UnityPlayer player = UnityPlayerManager.INSTANCE.getUnityPlayer();
        assertNotNull(player);
        assertSame(first.getView(), player.getParent());

        // A newer widget takes the player into its own view. Disposing it returns the player to
        // the widget below, like a stack.
        PlatformView second = factory.create(activity, 2, null);
        assertSame(second.getView(), player.getParent());

        second.dispose();
        assertSame(first.getView(), player.getParent());
        first.dispose();
    }

    @Test
    public void unityMessagesReachDartFromTheTopWidget() {
        List<Object> toDart = new ArrayList<>();
        // This handler plays Dart receiving calls that the native side sends on the same channel
        // name.
        new MethodChannel(engine.getDartExecutor().getDartMessenger(), SvFlutterUnityPlugin.VIEW_TYPE)
                .setMethodCallHandler((call, result) -> toDart.add(call.method + " " + call.arguments));
        FlutterUnityWidgetFactory factory = new FlutterUnityWidgetFactory(activity::getLifecycle);
        factory.create(activity, 5, null);

        // The message is posted to the main looper, so it reaches the handler only after the
        // looper is idled.
        UnityPlayerManager.onUnityMessage("scene ready");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toDart.size());
        assertEquals("events#onUnityMessage", ((String) toDart.get(0)).split(" ")[0]);
        // The arguments print as a map holding unityId=5 (the id given to create) and the message
        // text.
        assertTrue(toDart.get(0).toString().contains("unityId=5") && toDart.get(0).toString().contains("message=scene ready"));
    }

    /** Dart's resume redraws the top widget's Unity view two frames later. */
    @Test
    public void resumeRedrawsTheTopWidgetsView() {
        FlutterUnityWidgetFactory factory = new FlutterUnityWidgetFactory(activity::getLifecycle);
        View view = factory.create(activity, 4, null).getView();
        // Lets any redraws from creation run first. Clearing the flag afterwards means only the
        // invalidation caused by resume is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(view).clearWasInvalidated();
        invoke("unity#resumePlayer", null);
        // 100 ms of looper time covers the two-frame delay before the redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(view).wasInvalidated());
    }

    /**
     * Dart's "flutter/platform_views" create on the main screen's engine makes the Unity view with the
     * factory the start registered; dispose disposes it.
     */
    @Test
    public void dartCreatesAndDisposesTheUnityViewOnTheMainScreen() {
        // Setting up SVMainActivity registers the Unity view factory on its own engine,
        // main.engine.
        SVMainActivity main = Robolectric.buildActivity(SVMainActivity.class).setup().get();
        MethodChannel views = new MethodChannel(main.engine.getDartExecutor().getDartMessenger(), "flutter/platform_views");
        // The "flutter/platform_views" create call carries its creation params as raw bytes. An
        // empty map is encoded with the standard codec and copied into a byte array.
        ByteBuffer params = StandardMessageCodec.INSTANCE.encodeMessage(new HashMap<>());
        byte[] bytes = new byte[params.remaining()];
        params.get(bytes);
        Map<String, Object> create = new HashMap<>();
        create.put("id", 3);
        create.put("viewType", SvFlutterUnityPlugin.VIEW_TYPE);
        create.put("params", bytes);
        // Id 3 is used afterwards to look up the view and to dispose it.
        views.invokeMethod("create", create, collect);
        UnityView view = (UnityView) main.engine.getPlatformViewsController().getPlatformViewById(3);
        assertSame(view, UnityPlayerManager.INSTANCE.getUnityPlayer().getParent());

        views.invokeMethod("dispose", new HashMap<>(Map.of("id", 3)), collect);
        assertNull(main.engine.getPlatformViewsController().getPlatformViewById(3));
        // Create and dispose each reply null, which gives the two entries.
        assertEquals(Arrays.asList(null, null), replies);
    }

    /** The app passes low memory on to the player, and of the trim levels only the critical one. */
    @Test
    public void theAppsLowMemoryAndCriticalTrimReachThePlayer() {
        // The player is created through the Dart call, so it is the one UnityPlayerManager hands
        // out.
        invoke("unity#createPlayer", null);
        UnityPlayer player = UnityPlayerManager.INSTANCE.getUnityPlayer();
        Application app = RuntimeEnvironment.getApplication();
        // RUNNING_LOW is not forwarded, so no call is counted. RUNNING_CRITICAL and onLowMemory
        // each count one call, 2 in all.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, player.lowMemoryCalls);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        app.onLowMemory();
        assertEquals(2, player.lowMemoryCalls);
    }
}
