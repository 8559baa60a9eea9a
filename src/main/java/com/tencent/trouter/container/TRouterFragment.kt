/*
 * Hosts a routed Flutter page in a fragment and ties it to an engine from EngineManager, with
 * optional splash handling shared through a SplashTask. Fields read in onAttach must be set before
 * it runs; it picks an engine unless engine and channel are already given. With a task set,
 * onResume adds the fragment's hashCode to pendingIds, and onFlutterUiDisplayed removes it and
 * runs queued tasks once none remain. When splash is enabled, onPause can freeze a hidden
 * fragment's last frame as its background. Back presses and show or hide changes go to the
 * FragmentRecord.
 */
package com.tencent.trouter.container

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import app.capture.ScreenshotFragment
import com.tencent.trouter.channel.RouterChannel
import com.tencent.trouter.container.record.FragmentRecord
import com.tencent.trouter.container.splash.SplashTask
import com.tencent.trouter.engine.EngineManager
import com.tencent.trouter.engine.CachedEngine
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.SplashScreen
import io.flutter.embedding.android.TransparencyMode
import io.flutter.embedding.engine.FlutterEngine

open class TRouterFragment : ScreenshotFragment() {

    var params: Map<*, *>? = null
    var url = ""
    /**
     * Defaults to true here, unlike TRouterActivity, so a fragment takes a prepared engine unless
     * told otherwise.
     */
    var withNewEngine = true
    var hasPlatformView = false
    var userEngineId: String? = null
    var engine: FlutterEngine? = null
    var channel: RouterChannel? = null
    var splashEnabled = false
    var splashTask: SplashTask? = null
    /**
     * True from onFlutterUiDisplayed until the next onPause or onFlutterUiNoLongerDisplayed; gates
     * both the splash capture and the pending-id registration.
     */
    var flutterUiDisplayed = false
    private val record: FragmentRecord by lazy {
        FragmentRecord(this)
    }
    private var cachedEngineId: String? = null
    private var renderMode = RenderMode.texture
    private var transparency = TransparencyMode.opaque

    override fun onAttach(context: Context) {
        // Selection runs only when engine or channel is missing. If both were assigned before
        // attach, they are used as given and cachedEngineId stays null, so
        // shouldDestroyEngineWithHost returns true.
        if (engine == null || channel == null) {
            val userEngine = userEngineId?.takeIf { it.isNotBlank() }?.let { key ->
                EngineManager.getUserEngine(key)
            }
            val result: CachedEngine
            if (userEngine != null) {
                result = userEngine
            } else {
                if (hasPlatformView) {
                    result = EngineManager.acquireEngine()
                } else if (withNewEngine) {
                    result = EngineManager.takePreparedEngine()
                } else {
                    result = EngineManager.obtainSingletonEngine()
                }
            }
            engine = result.engine
            channel = result.channel
            cachedEngineId = result.routeName
        }
        super.onAttach(context)
    }

    /**
     * The record is notified first. The finished flag set by disableBackKey, or a host that is
     * already finishing, keeps the activity open.
     */
    override fun onBackPressed() {
        getContainerRecord().notifyLifecycle("onBackPressed")
        if (getContainerRecord().finished) {
            return
        }
        if (activity != null && activity!!.isFinishing) {
            return
        }
        activity?.finish()
    }

    override fun onDetach() {
        // With platform views, a private flag of the platform views controller is reset to false
        // by reflection before detaching. Any reflection failure is caught and ignored, so detach
        // still completes.
        if (hasPlatformView && engine != null) {
            //通过反射重置 flutterViewConvertedToImageView 标记
            try {
                val field = engine!!.platformViewsController.javaClass
                    .getDeclaredField("flutterViewConvertedToImageView")
                field.isAccessible = true
                field[engine!!.platformViewsController] = false
            } catch (e: NoSuchFieldException) {
                e.toString()
            } catch (e: SecurityException) {
                e.toString()
            } catch (e: IllegalArgumentException) {
                e.toString()
            } catch (e: IllegalAccessException) {
                e.toString()
            }
        }
        super.onDetach()
        // The observer added in onCreate is removed on detach, not on destroy.
        lifecycle.removeObserver(getContainerRecord())
        splashTask = null
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        Log.d(
            "TRouterFragment",
            "onFlutterUiDisplayed: $url; time:${System.currentTimeMillis()}"
        )
        flutterUiDisplayed = true
        // Clears the captured frame that onPause may have set as background.
        setFlutterViewBackground(null)
        splashTask?.let { task ->
            val hashCode = hashCode()
            Log.d("SplashTask", "onFragmentDisplayOver: $hashCode")
            //fragment展示完成
            task.pendingIds.removeIf {
                it == hashCode
            }
            val splashState = task.splashHashMap[hashCode]
            // Tasks for this fragment are dropped when it has no splash state or its state asks
            // for removal on transition; any existing state is then marked keepSplash.
            if (splashState == null || splashState.removeOnTransition) {
                task.removeTasksByFragmentId(hashCode)
            }
            splashState?.keepSplash = true
            // Queued tasks run only after every fragment that registered in onResume has
            // displayed. Example: with pendingIds {A, B}, A displays and leaves {B}, so nothing
            // runs; then B displays, the set is empty, and tryToExecute() runs if taskList has
            // entries.
            if (task.pendingIds.isEmpty()) {
                task.taskList.takeUnless { it.isEmpty() }?.run {
                    task.tryToExecute()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            getContainerRecord().notifyLifecycle("didFragmentHide")
        } else {
            getContainerRecord().apply {
                notifyLifecycle("didFragmentShow")
                pushArgs()
            }
        }
    }

    override fun onPause() {
        // Capture happens only for a hidden fragment on a shared engine whose UI was showing. The
        // bitmap uses the splash alpha, 100 when there is no state, and replaces the view
        // background.
        if (splashEnabled && flutterUiDisplayed && !withNewEngine && isHidden) {
            if (activity?.isFinishing != true) { //如果 activity 正在结束, 则可以忽略闪屏捕获
                val splashState = splashTask?.getOrCreateSplashState(hashCode())
                val alpha = splashState?.splashAlpha ?: 100
                val bitmap = captureBitmap(alpha)
                setFlutterViewBackground(BitmapDrawable(resources, bitmap))
            }
        }
        // Reset in every case, so the next onResume registers the fragment as pending again.
        flutterUiDisplayed = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.d("TRouterFragment", "onResume: $url")
        // Registers this fragment, keyed by hashCode, as waiting to display. This is skipped when
        // the UI is already showing or no task is set.
        splashTask?.takeIf { !flutterUiDisplayed }?.let { task ->
            val hashCode = hashCode()
            Log.d("SplashTask", "onFragmentDisplayStart: $hashCode")
            //等待fragment展示
            task.pendingIds.add(hashCode)
        }
    }

    override fun provideSplashScreen(): SplashScreen? {
        return if (splashEnabled) {
            val splashState = splashTask?.getOrCreateSplashState(hashCode())
            Log.e(
                "TRouterFragment",
                "provideSplashScreen: $url, drawable:${splashState?.splashDrawable}"
            )
            // The per-fragment splash state, keyed by hashCode as in onPause, is itself the
            // SplashScreen. Without a task, the default splash is used.
            splashState ?: super.provideSplashScreen()
        } else {
            super.provideSplashScreen()
        }
    }

    fun getContainerRecord(): FragmentRecord {
        return record
    }

    override fun getCachedEngineId(): String? {
        return cachedEngineId
    }

    override fun getRenderMode(): RenderMode {
        return renderMode
    }

    override fun getTransparencyMode(): TransparencyMode {
        return if (hasPlatformView) TransparencyMode.opaque else transparency
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lifecycle.addObserver(getContainerRecord())
        super.onCreate(savedInstanceState)
    }

    override fun onFlutterUiNoLongerDisplayed() {
        super.onFlutterUiNoLongerDisplayed()
        flutterUiDisplayed = false
        Log.e(
            "TRouterFragment",
            "onFlutterUiNoLongerDisplayed: $url; time:${System.currentTimeMillis()}"
        )
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return engine
    }

    override fun shouldAttachEngineToActivity(): Boolean {
        if (hasPlatformView) return true
        // Platform views always attach. Otherwise the boolean argument decides, and it is false
        // when there are no arguments or the key is absent.
        return arguments?.let {
            it.getBoolean("should_attach_engine_to_activity")
        } ?: false
    }

    override fun shouldDestroyEngineWithHost(): Boolean {
        return getCachedEngineId() == null
    }

}
