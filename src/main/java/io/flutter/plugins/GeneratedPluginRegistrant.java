/*
 * Adds the app's ten Flutter plug-ins to the given engine's plug-in registry, in a fixed order.
 * Each add sits in its own try block. A plug-in whose constructor or registration throws an
 * Exception is logged under TAG and skipped, and the plug-ins after it are still added.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's Flutter plug-ins on an engine, as the Flutter tool generates it for the app;
 * the embedding calls registerWith for each engine it creates.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Log tag for registration failures; each message names the plug-in and its class.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Creates new plug-in instances on every call, so each engine passed in gets its own set.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        // Only Exception is caught here and in each block below; an Error thrown while building or
        // adding a plug-in still leaves registerWith and stops the remaining registrations.
        try {
            flutterEngine.getPlugins().add(new c6.BridgePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin dt_report_bridge, c6.BridgePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.tencent.briviro.flutter.BriviRoFlutterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin briviro, com.tencent.briviro.flutter.BriviRoFlutterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.tencent.flutter_sound_touch.FlutterSoundTouchPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_sound_touch, com.tencent.flutter_sound_touch.FlutterSoundTouchPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new flutter.upgrade.UpgradePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutterupgrade, flutter.upgrade.UpgradePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new player.messages.PlayerApiImpl());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin player, player.messages.PlayerApiImpl", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.info.DeviceInfoPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin rflutter_apm, app.info.DeviceInfoPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new shareservice.ShareServicePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin share_service, shareservice.ShareServicePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.tencent.sv_flutter_unity_plugin.SvFlutterUnityPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin sv_flutter_unity_plugin, com.tencent.sv_flutter_unity_plugin.SvFlutterUnityPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new app.router.RouterPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin t_router, app.router.RouterPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new creativemaybeno.wakelock.WakelockPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wakelock, creativemaybeno.wakelock.WakelockPlugin", e);
        }
    }
}
