/*
 * Does for a TRouterFragment what ActivityRecord does for an activity. Each lifecycle event goes,
 * with the fragment's url and params, to the shared onPageEvent.
 */
package com.tencent.trouter.container.record

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.trouter.channel.RouterChannel
import com.tencent.trouter.container.TRouterFragment
import priviren.RouterPage

/** The route page of a TRouterFragment: on the page stack while the fragment lives. */
class FragmentRecord(val fragment: TRouterFragment) : RouterPage(), LifecycleEventObserver {

    /**
     * Unlike in the activity record, the channel here may be null.
     */
    override fun getChannel(): RouterChannel? = fragment.channel

    fun notifyLifecycle(method: String) {
        invokeFlutterMethod(method, arguments)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onPageEvent(this, fragment.url, fragment.params, event)
    }
}
