/*
 * Ignores its argument and always throws NullPointerException with the message "res".
 */
package com.tencent.rdelivery.reshub.local

internal class TryDeleteResDeleteLocalBlock : (Any?) -> Any? {
    override fun invoke(localResConfig: Any?): Any? {
        throw NullPointerException("res")
    }
}
