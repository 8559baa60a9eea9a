/*
 * Contract for opening a route path with its parameters and a private flag; implementations may
 * throw ClassNotFoundException.
 */
package com.tencent.storyverse.trouter;

import android.content.Context;

import java.util.Map;

/**
 * 路由对应的Handler
 */
public interface RouteHandler {

    void open(Context context, String path, Map<String, ?> params, boolean usePrivate) throws ClassNotFoundException;
}
