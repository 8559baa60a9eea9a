/*
 * Reflective mutable reference to ResHubCore's context property; name, owner and the JVM getter
 * signature describe it, while get and set act on the bound receiver.
 */
package com.tencent.rdelivery.reshub.core

import android.app.Application
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class IsInitializedContext : MutablePropertyReference0() {
    override val name: String get() = "context"
    override fun getOwner(): KDeclarationContainer = ResHubCore::class
    override fun getSignature(): String = "getContext()Landroid/app/Application;"
    override fun `get`(): Any? = (receiver as ResHubCore).context
    /**
     * Both accessors cast the receiver to ResHubCore, and set also casts the value to Application,
     * so other types throw ClassCastException.
     */
    override fun `set`(value: Any?) {
        (receiver as ResHubCore).context = value as Application
    }
}
