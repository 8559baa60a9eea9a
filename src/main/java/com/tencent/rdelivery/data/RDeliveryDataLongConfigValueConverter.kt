/*
 * Parses a string config value to Long; non-numeric or out-of-range text gives null.
 */
package com.tencent.rdelivery.data

internal object RDeliveryDataLongConfigValueConverter : Function1<Any?, Long?> {
    override fun invoke(p1: Any?): Long? {
        var p1 = p1
        p1 = p1 as String
        return p1.toLongOrNull()
    }
}
