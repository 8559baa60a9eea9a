/*
 * Reflective mutable reference to ResHubCore's params property; name, owner and the JVM getter
 * signature describe it, while get and set act on the bound receiver.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.rdelivery.reshub.api.ResHubParams
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class IsInitializedParams : MutablePropertyReference0() {
    override val name: String get() = "params"
    override fun getOwner(): KDeclarationContainer = ResHubCore::class
    override fun getSignature(): String = "getParams()Lcom/tencent/rdelivery/reshub/api/ResHubParams;"
    override fun `get`(): Any? = (receiver as ResHubCore).params
    /**
     * Both accessors cast the receiver to ResHubCore, and set also casts the value to
     * ResHubParams, so other types throw ClassCastException.
     */
    override fun `set`(value: Any?) {
        (receiver as ResHubCore).params = value as ResHubParams
    }
}
