package com.tencent.storyverse.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.channel.SplashTask2
import app.invite.InviteCodeCallback
import com.tencent.trouter.SerializableMap
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode

/**
 * The launcher: sends a logged-out user to the login page, an invited user to the main screen, and
 * asks the server whether a logged-in user was invited (SplashTask2 kind 6, InviteCodeCallback).
 */
class SVSplashActivity : Activity() {

    /**
     * Set from outside this class and null until then, so every reader must check it.
     */
    @JvmField
    var inviteCodeCallback: InviteCodeCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The routing decision is left to the task; onCreate sets no content view of its own.
        SplashTask2(this, 6).run()
    }

    companion object {
        /** Opens the login page in the portrait container and closes the splash. */
        @JvmStatic
        fun launchPortraitActivity(activity: SVSplashActivity) {
            activity.startActivity(
                Intent(activity, SVPortraitActivity::class.java)
                    .putExtra("hasPlatformView", false)
                    .putExtra("withNewEngine", false)
                    .putExtra("url", "SVFlutter_login_ui_page")
                    .putExtra("renderMode", RenderMode.surface.name)
                    .putExtra("params", SerializableMap(null))
                    .putExtra("transparencyMode", TransparencyMode.opaque.name)
                    .putExtra("userEngineId", "")
            )
            // Finishing takes the splash off the back stack, so Back from the login page does not
            // return here.
            activity.finish()
        }
    }
}
