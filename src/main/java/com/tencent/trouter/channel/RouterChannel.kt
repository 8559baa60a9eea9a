/*
 * Answers Flutter's router-channel calls by acting on pages in RouteStack. openPage launches a
 * route and holds back the reply until a result callback fires. closePage finishes a page's host
 * activity and passes its result as an Intent extra. The back-key pair flips a page's finished
 * flag, which both containers check on back.
 */
package com.tencent.trouter.channel

import android.app.Activity
import android.content.Intent
import com.tencent.trouter.container.ActivityHolder
import com.tencent.trouter.container.record.ActivityRecord
import com.tencent.trouter.container.record.FragmentRecord
import com.tencent.trouter.engine.EngineManager
import priviren.RouteStack
import priviren.RouterPage
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.z
import java.util.HashMap

class RouterChannel : MethodChannel.MethodCallHandler {

    lateinit var channel: MethodChannel
    var currentPage: Any? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openPage" -> {
                val url = call.argument<String>("url").orEmpty()
                val params = call.argument<Map<*, *>>("params").orEmpty()
                val forResult = call.argument<Boolean>("forResult") ?: false
                // Prefers the context from ActivityHolder, falls back to the application context,
                // and throws if neither is set.
                val context = ActivityHolder.context ?: EngineManager.appContext
                ?: throw IllegalStateException("TRouter not init!")
                @Suppress("UNCHECKED_CAST")
                z.a?.launchRoute(context, url, params as Map<String, Any?>, forResult)
                var page: RouterPage? = null
                // The reply is not sent now: the page on top of pageStack after the launch call
                // gets a callback under its uniqueId, and result.success runs only when that
                // callback is invoked with data. With an empty stack no callback is stored.
                if (RouteStack.pageStack.isNotEmpty()) {
                    page = RouteStack.pageStack.peek()
                }
                page?.let {
                    RouteStack.resultCallbacks[it.uniqueId] = { data ->
                        result.success(data)
                    }
                }
                return
            }

            "closePage" -> {
                val uniqueId = call.argument<String>("uniqueId").orEmpty()
                val methodArgs = call.argument<Map<*, *>>("result").orEmpty()
                // A blank or missing uniqueId means the top page of the stack; otherwise the page
                // is looked up by id, and an unknown id gives null.
                val page = if (uniqueId.isBlank()) {
                    if (RouteStack.pageStack.isEmpty()) {
                        null
                    } else {
                        RouteStack.pageStack.peek()
                    }
                } else {
                    RouteStack.pages[uniqueId]
                }
                val activity = when (page) {
                    is ActivityRecord -> page.activity
                    is FragmentRecord -> page.fragment.activity
                    else -> null
                }
                if (page != null) {
                    @Suppress("UNCHECKED_CAST")
                    z.a?.handleRouteEvent(page.uniqueId, page.url, methodArgs as Map<String, Any?>)
                }
                // run yields the Unit from finish(), never null, so the elvis branch runs only
                // when no activity was found. The map is copied into a HashMap so it can travel as
                // a Serializable extra under flutter_onResult, which
                // TRouterActivity.onActivityResult reads.
                activity?.run {
                    val data = Intent()
                    data.putExtra("flutter_onResult", HashMap(methodArgs))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                } ?: let {
                    result.error("-1100", "未匹配uniqueId", null)
                    return
                }
                result.success(true)
            }

            "getCurrentPage" -> {
                result.success(currentPage)
                return
            }

            "enableBackKey" -> {
                // The argument is the bare uniqueId string, not a map; any other type makes the
                // cast throw.
                val uniqueId = call.arguments as String
                var success = true
                when (val page = RouteStack.pages[uniqueId]) {
                    null -> { success = false }
                    else -> {
                        // finished = false lets back close the page, because both containers
                        // finish only while this flag is false.
                        page.finished = false
                    }
                }
                result.success(success)
                return
            }

            "disableBackKey" -> {
                val uniqueId = call.arguments as String
                var success = true
                when (val page = RouteStack.pages[uniqueId]) {
                    null -> { success = false }
                    else -> {
                        page.finished = true
                    }
                }
                result.success(success)
                return
            }

        }

    }
}
