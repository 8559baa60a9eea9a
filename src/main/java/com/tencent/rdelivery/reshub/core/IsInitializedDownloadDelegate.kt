/*
 * Reflective mutable reference to ResHubCore's downloadDelegate property; name, owner and the JVM
 * getter signature describe it, while get and set act on the bound receiver.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.raft.standard.net.IRDownload
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class IsInitializedDownloadDelegate : MutablePropertyReference0() {
    override val name: String get() = "downloadDelegate"
    override fun getOwner(): KDeclarationContainer = ResHubCore::class
    override fun getSignature(): String = "getDownloadDelegate()Lcom/tencent/raft/standard/net/IRDownload;"
    override fun `get`(): Any? = (receiver as ResHubCore).downloadDelegate
    /**
     * Both accessors cast the receiver to ResHubCore, and set also casts the value to IRDownload,
     * so other types throw ClassCastException.
     */
    override fun `set`(value: Any?) {
        (receiver as ResHubCore).downloadDelegate = value as IRDownload
    }
}
