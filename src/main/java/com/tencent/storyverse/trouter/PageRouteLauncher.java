/*
 * Builds one Intent for TRouterActivity carrying the path under "url" and the params wrapped in a
 * SerializableMap under "params". Both launchRoute and open end in open, so the two router
 * interfaces behave the same way. Whether the page can report a result depends on the kind of
 * Context passed in.
 */
package com.tencent.storyverse.trouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.router.RouteLauncher;

import com.tencent.trouter.SerializableMap;
import com.tencent.trouter.container.TRouterActivity;

import java.util.Map;

/**
 * 路由对应的Handler: a Flutter page url opens in a TRouterActivity with the page params; a page
 * opened for a result reports back to the opener's onActivityResult.
 */
public final class PageRouteLauncher implements RouteLauncher, RouteHandler {
    /**
     * This code comes back in onActivityResult for every page opened for a result, so an opener
     * cannot tell two routes apart by the code.
     */
    public static final int REQUEST_CODE = 1000;

    @Override
    public void launchRoute(Context activity, String route, Map<String, ? extends Object> arguments, boolean forResult) {
        // Delegates to open with the same values.
        open(activity, route, arguments, forResult);
    }

    @Override
    public void open(Context context, String path, Map<String, ?> params, boolean forResult) {
        Intent intent = new Intent(context, TRouterActivity.class)
                .putExtra("url", path)
                .putExtra("params", new SerializableMap(params));
        // Only an Activity can start another for a result. From any other Context, forResult is
        // ignored and FLAG_ACTIVITY_NEW_TASK is added, because Android needs a new task to start
        // an activity outside an activity context.
        if (context instanceof Activity) {
            if (forResult) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void handleRouteEvent(String event, String route, Map<String, ? extends Object> arguments) {
    }
}
