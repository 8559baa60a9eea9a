/*
 * Ties a TRouterActivity to the route page stack. The record observes the activity's lifecycle,
 * and onPageEvent turns create, resume and destroy into page stack changes and calls over the
 * activity's channel. FragmentRecord uses the same onPageEvent, so both kinds of page are handled
 * the same way.
 */
package com.tencent.trouter.container.record

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.trouter.channel.RouterChannel
import com.tencent.trouter.container.TRouterActivity
import priviren.RouteStack
import priviren.RouterPage

/** The route page of a TRouterActivity: on the page stack while the activity lives. */
class ActivityRecord(val activity: TRouterActivity) : RouterPage(), LifecycleEventObserver {

    override fun getChannel(): RouterChannel = activity.channel

    fun notifyLifecycle(method: String) {
        invokeFlutterMethod(method, arguments)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onPageEvent(this, activity.url, activity.params, event)
    }
}

/** Page stack bookkeeping shared by the activity and fragment records. */
internal fun onPageEvent(page: RouterPage, url: String, params: Map<*, *>?, event: Lifecycle.Event) {
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            page.setUrl(url)
            page.arguments = params
            // The page is indexed by uniqueId before it is pushed. The page side is then told the
            // container exists, with the params as arguments.
            RouteStack.pages[page.uniqueId] = page
            RouteStack.pushPage(page)
            page.invokeFlutterMethod("didInitPageContainer", params)
        }
        Lifecycle.Event.ON_RESUME -> page.pushArgs()
        Lifecycle.Event.ON_DESTROY -> RouteStack.removePage(page)
        else -> {}
    }
}
