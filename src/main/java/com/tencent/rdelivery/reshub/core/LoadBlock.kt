/*
 * Constructs a LoadBlockCallback bound to this block, then throws NullPointerException.
 */
package com.tencent.rdelivery.reshub.core

internal class LoadBlock : () -> Any? {
    override fun invoke(): Any? {
        LoadBlockCallback(this)
        throw NullPointerException()
    }
}
