@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Hands the collector on to the operator and suspends until it is done
internal suspend inline fun FlowCollector<Any?>.CollectWithContextUndispatched(operator: ChannelFlowOperator<Any?, Any?>) {
    // Inlined at each call site; the operator receives this same collector.
    operator.flowCollect(this)
}
