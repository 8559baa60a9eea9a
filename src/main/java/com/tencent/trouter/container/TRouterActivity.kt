/*
 * Hosts a routed Flutter page in an Android activity and connects it to a Flutter engine picked
 * from EngineManager. onCreate reads the route extras, lets subclasses adjust them through
 * initContainer, selects the engine and its RouterChannel, and registers the ActivityRecord as a
 * lifecycle observer before the Flutter embedding is created. Back presses are handled in
 * dispatchKeyEvent through the record's finished flag. Results from launched activities go to
 * RouteStack.deliverResult.
 */
package com.tencent.trouter.container

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.tencent.trouter.SerializableMap
import com.tencent.trouter.channel.RouterChannel
import com.tencent.trouter.container.record.ActivityRecord
import com.tencent.trouter.engine.EngineManager
import com.tencent.trouter.engine.CachedEngine
import priviren.RouteStack
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import io.flutter.embedding.engine.FlutterEngine
import report.view.ActivityMonitor

open class TRouterActivity : FlutterActivity() {

    var params: Map<*, *>? = null
    var hasPlatformView = false
    var withNewEngine = false
    var userEngineId: String? = null
    lateinit var engine: FlutterEngine
    lateinit var channel: RouterChannel
    var url = ""
    /**
     * One record per activity. The same instance is added as lifecycle observer in onCreate,
     * removed in onDestroy, and handed to RouteStack.
     */
    private val record: ActivityRecord by lazy {
        ActivityRecord(this)
    }
    private var cachedEngineId: String? = null
    private var renderMode = RenderMode.surface
    private var transparency = TransparencyMode.opaque

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (!isFinishing) {
            // Only a back ACTION_DOWN is intercepted, and only while the activity is not
            // finishing; onBackPressed is empty, so this is the only path where back closes the
            // page.
            if (event != null && (event.action == KeyEvent.ACTION_DOWN) && (event.keyCode == KeyEvent.KEYCODE_BACK)) {
                getContainerRecord().notifyLifecycle("onBackPressed")
                // Event is consumed only when the activity finishes. Otherwise false is returned
                // and the page stays; other keys go on to the views and Flutter.
                if (!getContainerRecord().finished) {
                    finish()
                    return true
                }
                return false
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The monitor is told about the event twice: once before dispatch, and once after with the
        // dispatch result.
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, ev, false, true)
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, ev, dispatchTouchEvent, false)
        return dispatchTouchEvent
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A Map extra becomes the result map as is. Any other value, including null when the key
        // is missing, is stored under flutter_onResult. With no Intent the map stays empty.
        // RouterChannel's closePage sends a HashMap here, so its results take the first branch.
        var map = mutableMapOf<Any?, Any?>()
        data?.run {
            when (val result = getSerializableExtra("flutter_onResult")) {
                is Map<*, *> -> {
                    map = result as MutableMap<Any?, Any?>
                }
                else -> {
                    map["flutter_onResult"] = result
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        RouteStack.deliverResult(getContainerRecord(), requestCode, resultCode, map as MutableMap<String, Any>)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ActivityMonitor.Holder.INSTANCE.onConfigurationChanged(this, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hasPlatformView = intent.getBooleanExtra("hasPlatformView", false)
        withNewEngine = getIntent().getBooleanExtra("withNewEngine", false)
        url = activity.intent.getStringExtra("url") ?: ""
        activity.intent.getSerializableExtra("params").let {
            params = if (it is SerializableMap) {
                it.map
            } else {
                null
            }
        }
        // Only the exact string surface selects surface rendering; a missing or different value,
        // such as texture, gives texture.
        renderMode = if (RenderMode.surface.name == getIntent().getStringExtra("renderMode")) {
            RenderMode.surface
        } else {
            RenderMode.texture
        }
        userEngineId = getIntent().getStringExtra("userEngineId")
        // Runs after the extras are read and before the engine is chosen, so an override can still
        // change userEngineId, hasPlatformView or withNewEngine.
        initContainer()
        // A registered user engine wins; a blank id counts as none. Otherwise platform views get
        // acquireEngine(), withNewEngine gets a prepared engine, and every other case uses the
        // singleton engine.
        val userEngine = userEngineId?.takeIf { it.isNotBlank() }?.let { key ->
            EngineManager.getUserEngine(key)
        }
        val result: CachedEngine
        if (userEngine != null) {
            result = userEngine
        } else if (hasPlatformView) {
            result = EngineManager.acquireEngine()
        } else if (withNewEngine) {
            result = EngineManager.takePreparedEngine()
        } else {
            result = EngineManager.obtainSingletonEngine()
        }
        engine = result.engine
        channel = result.channel
        cachedEngineId = result.routeName
        lifecycle.addObserver(getContainerRecord())
        // engine, channel and cachedEngineId are set before super.onCreate, since FlutterActivity
        // asks for the cached engine id and provideFlutterEngine while it creates.
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val page = getContainerRecord()
        // Params that are not a SerializableMap set the record's arguments to null before Flutter
        // is told through didInitPageContainer.
        val newParams = when (val serializable = intent.getSerializableExtra("params")) {
            is SerializableMap -> serializable.map
            else -> null
        }
        page.apply {
            arguments = newParams
            invokeFlutterMethod("didInitPageContainer", newParams)
        }
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return engine
    }

    open fun initContainer() {

    }

    fun getContainerRecord(): ActivityRecord {
        return record
    }

    override fun getCachedEngineId(): String? {
        return cachedEngineId
    }

    override fun getRenderMode(): RenderMode {
        return renderMode
    }

    override fun getTransparencyMode(): TransparencyMode {
        // Platform views force opaque; transparency is never changed in this class, so the result
        // is opaque either way.
        return if (hasPlatformView) TransparencyMode.opaque else transparency
    }

    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(getContainerRecord())
    }

    override fun shouldDestroyEngineWithHost(): Boolean {
        // The engine is destroyed with the activity only when no route name came with it.
        return getCachedEngineId() == null
    }

}
