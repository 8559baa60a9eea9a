/*
 * Holds the global params as a Properties set, filled once on first access from the dependency; a
 * null provider result leaves the set empty.
 */
package com.tencent.rdelivery.reshub.report

import com.tencent.rdelivery.reshub.core.ResHubCore
import java.util.Properties

internal object GlobalParamsHolder {

    val params by lazy {
        Properties().apply {
            ResHubCore.dependency.provideGlobalParams()?.let { putAll(it) }
        }
    }
}
