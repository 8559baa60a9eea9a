/*
 * Reflective mutable reference to ResHubCore's networkDelegate property; name, owner and the JVM
 * getter signature describe it, while get and set act on the bound receiver.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.raft.standard.net.IRNetwork
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class IsInitializedNetworkDelegate : MutablePropertyReference0() {
    override val name: String get() = "networkDelegate"
    override fun getOwner(): KDeclarationContainer = ResHubCore::class
    override fun getSignature(): String = "getNetworkDelegate()Lcom/tencent/raft/standard/net/IRNetwork;"
    override fun `get`(): Any? = (receiver as ResHubCore).networkDelegate
    /**
     * Both accessors cast the receiver to ResHubCore, and set also casts the value to IRNetwork,
     * so other types throw ClassCastException.
     */
    override fun `set`(value: Any?) {
        (receiver as ResHubCore).networkDelegate = value as IRNetwork
    }
}
