/*
 * Helpers that move the Unity player view between containers and refocus it. addUnityViewToGroup
 * first detaches the player from any current parent, because a view can have only one parent, then
 * inserts it into the new group and calls focus.
 */
package com.tencent.sv_flutter_unity_plugin.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.sv_flutter_unity_plugin.view.UnityView;
import com.unity3d.player.UnityPlayer;

public final class UnityPlayerUtilsKt {
    public static final void addUnityViewToGroup(UnityPlayer player, ViewGroup group) {
        if (player != null) {
            ViewGroup parentGroup = null;
            ViewParent viewParent = player.getParent();
            if (viewParent instanceof ViewGroup) {
                parentGroup = (ViewGroup) viewParent;
            }

            ViewGroup parent = parentGroup;
            if (parent != null) {
                parent.removeView(player);
            }

            // Index 0 places the player beneath any children already in the group; -1 for both
            // sizes is MATCH_PARENT, so the player fills the group.
            group.addView(player, 0, new ViewGroup.LayoutParams(-1, -1));
            focus(player);
        }

    }

    public static final void focus(UnityPlayer player) {
        if (player != null) {
            // Pause and resume bracket the focus change, so the player resumes with window focus
            // already granted and focus requested.
            player.pause();
            player.windowFocusChanged(true);
            player.requestFocus();
            player.resume();
        }

    }

    public static final UnityView initInternalView(Context context) {
        return new UnityView(context);
    }

    public static final void removeUnityViewFromGroup(UnityPlayer player, ViewGroup group) {
        // Removal is skipped for a null or unattached player or an empty group; the player's
        // current parent is not checked against this group.
        if (player != null && player.getParent() != null && group.getChildCount() > 0) {
            group.removeView(player);
        }

    }
}
