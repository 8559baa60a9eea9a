/*
 * Invoke throws NullPointerException whether or not request has been assigned.
 */
package com.tencent.rdelivery.reshub.core

internal class LoadLocalResAsyncBlock : () -> Any? {
    lateinit var request: ResInfo
    override fun invoke(): Any? {
        throw NullPointerException()
    }
}
