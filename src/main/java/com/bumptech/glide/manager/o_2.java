package com.bumptech.glide.manager;

/**
 * Marker type of the app's merged logger (app.upload2.LoggerHolder); it declares no members.
 */
public interface o_2 {
}
