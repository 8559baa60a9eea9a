package com.tencent.sv_flutter_unity_plugin.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.sv_flutter_unity_plugin.utils.UnityPlayerUtilsKt;
import com.unity3d.player.UnityPlayer;

/**
 * The view of one Unity widget. It holds the shared player while its widget is shown; the player
 * moves between these views.
 */
public class UnityView extends FrameLayout {
    public UnityPlayer player;

    public UnityView(Context context) {
        super(context);
    }

    public void setPlayer(UnityPlayer player) {
        this.player = player;
        // The player is attached to this view as soon as it is set.
        UnityPlayerUtilsKt.addUnityViewToGroup(player, this);
    }

    public void removeUnityPlayer() {
        // Detach before clearing the field, since removal needs the player this view holds.
        UnityPlayerUtilsKt.removeUnityViewFromGroup(player, this);
        player = null;
    }
}
