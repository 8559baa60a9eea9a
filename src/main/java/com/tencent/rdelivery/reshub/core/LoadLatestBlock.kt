/*
 * Invoking it always throws NullPointerException carrying the message "req".
 */
package com.tencent.rdelivery.reshub.core

internal class LoadLatestBlock : () -> Any? {
    override fun invoke(): Any? {
        throw NullPointerException("req")
    }
}
