package com.bumptech.glide.manager;

import android.app.Activity;

/**
 * Told when an activity's image requests start.
 */
public interface g_2 {
    void g(Activity activity);
}
