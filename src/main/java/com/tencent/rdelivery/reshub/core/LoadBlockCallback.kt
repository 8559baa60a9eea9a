/*
 * Casts its argument to Boolean and throws NullPointerException with the message "resId" when true
 * and "req" when false.
 */
package com.tencent.rdelivery.reshub.core

internal class LoadBlockCallback(val outer: LoadBlock) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        if (result as Boolean) {
            throw NullPointerException("resId")
        }
        throw NullPointerException("req")
    }
}
