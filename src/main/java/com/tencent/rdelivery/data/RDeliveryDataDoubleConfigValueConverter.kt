/*
 * Parses a string config value to Double: "1.5" gives 1.5, and unparseable text gives null.
 */
package com.tencent.rdelivery.data

internal object RDeliveryDataDoubleConfigValueConverter : Function1<Any?, Double?> {
    override fun invoke(p1: Any?): Double? {
        var p1 = p1
        p1 = p1 as String
        return p1.toDoubleOrNull()
    }
}
