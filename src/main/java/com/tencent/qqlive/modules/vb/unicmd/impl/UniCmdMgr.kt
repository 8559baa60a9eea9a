/*
 * A singleton that, on its first use, copies the backoff retry config into UniCmdRegistry as a
 * per-API map plus a white list. It then requires that initialization has already run.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl

class UniCmdMgr private constructor() {
    companion object {
        val INSTANCE: UniCmdMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UniCmdMgr() }
    }

    init {
        val backoffRetryConfig = UniCmdTabConfigProxy.getBackoffRetryConfig
        val bizConfigMap = mutableMapOf<String, UniCmdRetryCommonConfig>()
        // A null bizConfig leaves the map empty, and when requestApi entries repeat, the last one
        // wins.
        backoffRetryConfig.bizConfig?.forEach {
            bizConfigMap[it.requestApi] = UniCmdRetryCommonConfig(it.codeConfig, it.backOffStrategy)
        }
        UniCmdRegistry.retryConfigs = bizConfigMap
        UniCmdRegistry.whiteList = backoffRetryConfig.whiteList
        require(UniCmdDefaults.isInitialized) { "UniCmdInitTask not init" }
    }
}
