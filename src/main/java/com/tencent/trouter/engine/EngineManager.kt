/*
 * Creates, pools and tracks Flutter engines. Each engine gets a RouterChannel bound as handler on
 * the router method channel and is cached under its hashCode string. Listeners hear of its
 * creation, and its own lifecycle callback reports its destruction. acquireEngine hands out
 * currentEngine and at once resolves a replacement according to platformViewMode: the shared
 * singleton, an engine from the FlutterEngineGroup, or a standalone engine. engineGroup and
 * appContext must be set beforehand, or creation throws IllegalStateException.
 */
package com.tencent.trouter.engine

import app.router.EngineEventListener
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.tencent.trouter.PlatformViewMode
import com.tencent.trouter.channel.RouterChannel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewFactory

@SuppressLint("StaticFieldLeak")
@Suppress("UNUSED_PARAMETER")
object EngineManager {

    /**
     * Entries are added by registerEngine and removed just before their engine is destroyed.
     */
    private val userEngineCache: MutableMap<String, CachedEngine> by lazy { mutableMapOf() }

    val engineLifecycleListeners: MutableList<EngineEventListener> by lazy { mutableListOf() }

    /**
     * Warm engines from createGroupEngine, taken from the front by takePreparedEngine.
     */
    private val preparedEngineList: MutableList<CachedEngine> by lazy { mutableListOf() }

    /**
     * Factories are registered on each engine that resolveCurrentEngine picks after they were
     * added.
     */
    val platformFactoryCache: MutableMap<String, PlatformViewFactory> by lazy { mutableMapOf() }

    var initialized = false

    /**
     * Chooses how resolveCurrentEngine makes the next engine; the default gives a new standalone
     * engine each time.
     */
    var platformViewMode = PlatformViewMode.engineMultiNotSpawn

    var singletonEngine: CachedEngine? = null

    var cachedEngine: CachedEngine? = null

    var currentEngine: CachedEngine? = null

    var engineReady = false

    var engineGroup: FlutterEngineGroup? = null

    var appContext: Context? = null

    var preparedPoolSize = 1

    var engineIndex = 0

    @Synchronized
    fun acquireEngine(): CachedEngine {
        if(currentEngine == null){
            resolveCurrentEngine()
        }
        // The caller gets the engine resolved earlier while a replacement is made, so the next
        // call finds one ready. In engineSingle mode both are the same singleton.
        return currentEngine!!.also {
            //预先准备好下一个Engine
            resolveCurrentEngine()
        }
    }

    @Synchronized
    fun takePreparedEngine(): CachedEngine {
        //动态检查一次，使预热的Engine数+1
        fillPreparedEngines(preparedPoolSize + 1)

        // Example with preparedPoolSize 1: filling grows the list to 2, one is removed, and 1
        // stays warm. The fallback runs only if the list is still empty after filling, which needs
        // preparedPoolSize below zero.
        val engine = if(preparedEngineList.size > 0) {
            preparedEngineList.removeAt(0)
        } else {
            createGroupEngine()
        }
        Log.d("EngineManager", "createNewEngine prepared engine size:${preparedEngineList.size}")

        return engine
    }

    private fun fillPreparedEngines(poolSize: Int){
        while (preparedEngineList.size < poolSize){
            preparedEngineList.add(createGroupEngine())
        }
    }

    fun createGroupEngine() : CachedEngine{
        @Suppress("UNNECESSARY_NOT_NULL_ASSERTION", "USELESS_ELVIS")
        val engine = (engineGroup ?: error("TRouter not init!")).createAndRunDefaultEngine(appContext ?: error("TRouter not init!"))
        val routerChannel = RouterChannel()
        routerChannel.channel = MethodChannel(engine.dartExecutor, "com.tencent.trouter/router_channel").also {
            it.setMethodCallHandler(routerChannel)
        }
        return registerEngine(CachedEngine(engine, routerChannel))
    }

    fun getUserEngine(engineName: String): CachedEngine {
        return userEngineCache[engineName] ?: run {
            Log.e("EngineManager", "getUserEngine error， 未找到指定的Engine：$engineName")
            // An unknown name is logged and gets a new standalone engine, not an error; that
            // engine is kept under its own id, not under the name.
            createStandaloneEngine(this, null, 1)
        }
    }

    fun obtainSingletonEngine() : CachedEngine {
        if(singletonEngine == null){
            // Taken once from the prepared pool and also put in FlutterEngineCache under its route
            // name; later calls return the same instance.
            singletonEngine = takePreparedEngine()
            singletonEngine?.routeName = "TRouter_singleton_engine"
            FlutterEngineCache.getInstance().put("TRouter_singleton_engine", singletonEngine!!.engine)
        }
        return singletonEngine!!
    }

    fun resolveCurrentEngine(): CachedEngine {
        // engineSingle yields the same engine every time, while both multi modes build a new
        // engine on each call.
        currentEngine =  when (platformViewMode) {
            PlatformViewMode.engineSingle -> obtainSingletonEngine()
            PlatformViewMode.engineMulti -> createGroupEngine()
            PlatformViewMode.engineMultiNotSpawn -> createStandaloneEngine(this, null, 1)
        }
        //注册平台View工厂
        platformFactoryCache.forEach {
            // The registry may be null, in which case the factory is skipped for this engine.
            currentEngine!!.engine.platformViewsController.registry?.registerViewFactory(it.key, it.value)
        }
        return currentEngine!!
    }

    private fun createStandaloneEngine(engineManager: EngineManager, sourceEngine: FlutterEngine?, num: Int): CachedEngine {
        @Suppress("LocalVariableName")
        val appContext = engineManager.appContext ?: error("TRouter not init!")
        val engine = FlutterEngine(appContext)
        // A fresh engine outside engineGroup runs the default Dart entrypoint before its channel
        // is wired.
        engine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())

        val routerChannel = RouterChannel()
        routerChannel.channel = MethodChannel(engine.dartExecutor, "com.tencent.trouter/router_channel").also {
            it.setMethodCallHandler(routerChannel)
        }
        return engineManager.registerEngine(CachedEngine(engine, routerChannel))
    }

    /** Keeps the engine in userEngineCache under its id (hashCode) until it is destroyed. */
    private fun registerEngine(cachedEngine: CachedEngine): CachedEngine {
        val engine = cachedEngine.engine
        userEngineCache[engine.hashCode().toString()] = cachedEngine
        @Suppress("SpellCheckingInspection")
        engine.addEngineLifecycleListener(object : FlutterEngine.EngineLifecycleListener{
            override fun onPreEngineRestart() {}

            override fun onEngineWillDestroy() {
                // The cache key is the engine hashCode as a string, as stored above.
                userEngineCache.remove(engine.hashCode().toString())
                // Listeners receive the hashCode as the engine id, the same value the cache key is
                // built from.
                engineLifecycleListeners.forEach {
                    it.onEngineDestroyed(engine.hashCode())
                }
            }
        })
        // Listeners are notified synchronously, before the engine is returned to the caller.
        engineLifecycleListeners.forEach {
            it.onEngineCreated(engine)
        }
        return cachedEngine
    }
}
