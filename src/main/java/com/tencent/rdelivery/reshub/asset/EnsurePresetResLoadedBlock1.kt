/*
 * A no-argument function object whose invoke always throws NullPointerException and never returns.
 */
package com.tencent.rdelivery.reshub.asset

internal class EnsurePresetResLoadedBlock1 : () -> Any? {
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
