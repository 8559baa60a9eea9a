/*
 * A no-argument function object whose invoke always throws NullPointerException and never returns.
 */
package com.tencent.rdelivery.reshub.asset

internal class EnsurePresetResLoadedBlock2 : () -> Any? {
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
