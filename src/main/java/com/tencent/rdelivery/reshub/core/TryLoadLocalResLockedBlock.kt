/*
 * A non-null argument throws NullPointerException; a null argument passes false to callback and
 * returns Unit, so callback must be set first.
 */
package com.tencent.rdelivery.reshub.core

internal class TryLoadLocalResLockedBlock : (Any?) -> Any? {
    lateinit var callback: (Boolean) -> Any?
    override fun invoke(o: Any?): Any? {
        val hit = o != null
        if (hit) {
            throw NullPointerException()
        }
        callback(hit)
        return Unit
    }
}
