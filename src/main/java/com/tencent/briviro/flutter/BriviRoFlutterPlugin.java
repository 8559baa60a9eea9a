/*
 * Connects a Flutter engine to a shared per-module handler registry and answers requests for the
 * "com.tencent.briviro" module. Attaching pushes this plugin onto that module's handler stack and
 * registers a platform view factory. Detaching pops the top handler and removes the stack once it
 * is empty. handleTask returns exposure settings, stores page data in the shared PageState
 * singleton that PageEventListener later reads, or forwards a report event. Page events only carry
 * real page data after setInfo has filled PageState.
 */
package com.tencent.briviro.flutter;

import android.util.Log;

import c6.AppInfo;
import c6.DaemonHandler;
import c6.PluginRegistry;
import c6.SessionResult;
import ec.Logger2;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.StandardMessageCodec;
import m8.ExposureConfig;
import v9.AccountStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

public class BriviRoFlutterPlugin implements FlutterPlugin, DaemonHandler {
    private static final String TAG = "com.tencent.briviro.flutter.e";

    /**
     * Returns null for any other module. A matching module always gets a result built with 0, and
     * an unrecognized method gets that result with no data set.
     */
    @Override
    public SessionResult handleTask(AppInfo appInfo) {
        final String module = appInfo.module;
        if (!"com.tencent.briviro".equals(module)) {
            Log.w(TAG, "[handleTask] invalid module, " + module);
            return null;
        }

        SessionResult task = new SessionResult(0);
        final String method = appInfo.method;
        if ("getConfiguration".equals(method)) {
            final ExposureConfig conf = AccountStore.Holder.instance.getConfig();
            HashMap<String, Object> data = new HashMap<>();
            data.put("element_min_exposure_rate", conf.minElementExposureRate);
            data.put("element_min_exposure_time", conf.minElementExposureTime);
            // Policies are sent as enum ordinals, so reordering the constants of those enum types
            // changes the numbers the Flutter side receives.
            data.put("element_exposure_policy", conf.elementExposurePolicy.ordinal());
            data.put("element_end_exposure_policy", conf.elementEndExposurePolicy.ordinal());
            data.put("page_min_exposure_time", conf.minPageExposureTime);
            data.put("page_min_exposure_rate", conf.minPageExposureRate);
            // The mapping is inverted: independentPageOut true sends 0 and false sends 1.
            data.put("page_independent_page_out_policy", conf.independentPageOut ? 0 : 1);
            task.setData(data);
        } else if ("setInfo".equals(method)) {
            Map params = appInfo.params;
            Map info = (Map) params.get("page_info");
            Map po = (Map) params.get("page_out_params");
            List elementsImpEndParams = (List) params.get("elements_imp_end_params");
            List pagePath = (List) params.get("page_path");
            // Each entry is optional and only non-null ones replace the matching PageState field,
            // so a call with just page_info leaves earlier path, page-out and element data in
            // place.
            if (elementsImpEndParams != null) {
                PageState.instance.elementsImpEndParams = elementsImpEndParams;
            }
            if (info != null) {
                PageState.instance.pageInfo = info;
            }
            if (pagePath != null) {
                PageState.instance.pagePath = pagePath;
            }
            if (po != null) {
                PageState.instance.pageOutParams = po;
            }
            HashMap<String, Object> data = new HashMap<>();
            task.setData(data);
        } else if ("report".equals(method)) {
            Map params = appInfo.params;
            // Forwards the Flutter-side event name and parameter map unchanged to Logger2.report2.
            Logger2.report2((String) params.get("event"), (Map<String, Object>) params.get("params"));
            HashMap<String, Object> data = new HashMap<>();
            task.setData(data);
        }
        return task;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.d(TAG, "[onAttachedToEngine]");

        PluginRegistry registry = PluginRegistry.Holder.instance;
        // Only a module the registry accepts gets a stack. Pushing keeps the most recently
        // attached engine's plugin on top.
        if (!registry.isInvalidModule("com.tencent.briviro")) {
            Stack<DaemonHandler> handlers = registry.handlers.get("com.tencent.briviro");
            if (handlers == null) {
                handlers = new Stack<>();
                registry.handlers.put("com.tencent.briviro", handlers);
            }
            handlers.push(this);
            handlers.size();
        } else {
            Objects.toString(this);
        }
        Log.e("harlow", "onAttachedToEngine");
        // Registers a new factory for each attach under the view type "com.tencent.briviro/stub".
        // Each factory creates at most one view.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("com.tencent.briviro/stub",
            new DTPlatformViewFactory(StandardMessageCodec.INSTANCE));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Log.d(TAG, "[onDetachedFromEngine]");
        PluginRegistry registry = PluginRegistry.Holder.instance;
        // Pops the top handler, which is this instance only if engines detach in reverse attach
        // order. The key is removed once the stack empties, so the next attach starts a new stack.
        if (!registry.isInvalidModule("com.tencent.briviro") && registry.handlers.containsKey("com.tencent.briviro")) {
            Stack<DaemonHandler> handlers = registry.handlers.get("com.tencent.briviro");
            if (handlers != null && !handlers.isEmpty()) {
                handlers.pop().hashCode();
                handlers.size();
                if (handlers.isEmpty()) {
                    registry.handlers.remove("com.tencent.briviro");
                }
            } else {
                Objects.toString(handlers);
            }
        }
    }
}
