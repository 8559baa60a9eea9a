/*
 * Reflective mutable reference to ResHubCore's reportDelegate property; name, owner and the JVM
 * getter signature describe it, while get and set act on the bound receiver.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.raft.standard.report.IRReport
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class IsInitializedReportDelegate : MutablePropertyReference0() {
    override val name: String get() = "reportDelegate"
    override fun getOwner(): KDeclarationContainer = ResHubCore::class
    override fun getSignature(): String = "getReportDelegate()Lcom/tencent/raft/standard/report/IRReport;"
    override fun `get`(): Any? = (receiver as ResHubCore).reportDelegate
    /**
     * Both accessors cast the receiver to ResHubCore, and set also casts the value to IRReport, so
     * other types throw ClassCastException.
     */
    override fun `set`(value: Any?) {
        (receiver as ResHubCore).reportDelegate = value as IRReport
    }
}
