/*
 * Builds network command settings on first access: backoff retry settings and success and failure
 * ratio maps, all parsed from built-in JSON defaults. Every config string first passes through
 * cacheStrategyId, which stores its "strategy_id" under the config key and returns the string
 * unchanged. Ratio lookups fall back to a given default when a code key is absent. The two flags
 * at the end always evaluate to false.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

internal object UniCmdTabConfigProxy {
    const val DEF_BACKOFF_RETRY = "{}"

    /**
     * Maps config key to strategy id; none of the built-in defaults has a strategy_id, so nothing
     * is stored here.
     */
    private val strategyIds = mutableMapOf<String, String>()

    private fun cacheStrategyId(ratioKey: String, json: String): String {
        try {
            val obj = JSONObject(json)
            // optString returns an empty string when the key is missing, so the blank check skips
            // storing.
            val id = obj.optString("strategy_id")
            if (id.isNullOrBlank()
                    .not()
            ) {
                strategyIds[ratioKey] = id
            }
        } catch (e: Exception) {
            e.toString()
        }
        return json
    }

    private val backoffRetryConfigLazy = lazy {
        val innerCfg = cacheStrategyId(
            "vb_net_retry_backoff_config",
            DEF_BACKOFF_RETRY
        )
        try {
            // The "{}" default yields a UniCmdRetryConfig with no fields set from JSON; a parse
            // error falls back to the no-argument constructor.
            Gson().fromJson(
                innerCfg,
                UniCmdRetryConfig::class.java
            )
        } catch (e: Exception) {
            e.toString()
            UniCmdRetryConfig()
        }
    }

    val getBackoffRetryConfig: UniCmdRetryConfig by backoffRetryConfigLazy

    const val DEF_SUCC =
        """
        {"def_ratio":100}
    """
    const val DEF_FAIL =
        """
        {"def_ratio":2}
    """

    private val succRatiosLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val succConfig = cacheStrategyId(
            "vb_net_lib_uni_cmd_succ_ratio",
            DEF_SUCC
        )
        parseRatios(succConfig)
    }

    val succRatios: Map<String, Long> by succRatiosLazy

    private val succDefRatioLazy = lazy {
        // {"def_ratio":100} gives 100; the fallback 100 applies if parsing left the map empty.
        getRatio("def_ratio", succRatios, 100)
    }

    val succDefRatio: Long by succDefRatioLazy

    private val failRatiosLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val failConfig = cacheStrategyId(
            "vb_net_lib_uni_cmd_fail_ratio",
            DEF_FAIL
        )
        parseRatios(failConfig)
    }

    val failRatios: Map<String, Long> by failRatiosLazy

    private val failDefRatioLazy = lazy {
        getRatio("def_ratio", failRatios, 2)
    }

    val failDefRatio: Long by failDefRatioLazy

    /**
     * Returns ratios[codeId] when present, else defRatio; for example, "404" looked up in
     * {"def_ratio":2} returns defRatio.
     */
    fun getRatio(codeId: String, ratios: Map<String, Long>, defRatio: Long): Long {
        return if (ratios.containsKey(codeId)) {
            ratios[codeId] ?: defRatio
        } else {
            defRatio
        }
    }

    /**
     * A null parse result returns an empty map; a value that is not a Long stops the copy, and
     * entries copied before it are kept.
     */
    private fun parseRatios(config: String): Map<String, Long> {
        val ratios = mutableMapOf<String, Long>()
        try {
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val gsonBuilder = GsonBuilder()
            // The adapter is registered for exactly this Map<String, Any> type, so Gson uses it
            // only for this parse.
            gsonBuilder.registerTypeAdapter(
                type,
                `UniCmdGsonUtil$MapDeserializerDoubleAsIntFix`()
            )
            val gson = gsonBuilder.create()
            val rawRatios: Map<String, Any?>? = gson.fromJson(config, type)
            rawRatios ?: return ratios
            try {
                rawRatios.forEach { (t, u) ->
                    ratios[t] = u as Long
                }
            } catch (e: Exception) {
                e.toString()
            }
        } catch (e: Exception) {
            Exception(e)
        }
        return ratios
    }

    private val enableExchangerLazy = lazy {
        false
    }

    val enableExchanger: Boolean by enableExchangerLazy

    private val resetDnsTimeoutLazy = lazy {
        false
    }

    val resetDnsTimeoutCfg: Boolean by resetDnsTimeoutLazy
}
