/*
 * Builds a text label naming the preload request; request must be assigned before invoke.
 */
package com.tencent.rdelivery.reshub.core

internal class DoPreloadLatestBlock : () -> Any? {
    lateinit var request: ResInfo
    override fun invoke(): Any? {
        return "preloadInternal, request=" + request
    }
}
