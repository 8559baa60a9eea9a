/*
 * Parses a string config value to Int: "42" gives 42, while "4.2" or an overflowing value gives
 * null.
 */
package com.tencent.rdelivery.data

internal object RDeliveryDataIntConfigValueConverter : Function1<Any?, Int?> {
    override fun invoke(p1: Any?): Int? {
        return (p1 as String).toIntOrNull()
    }
}
