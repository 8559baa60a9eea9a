/*
 * Parses a string config value as Boolean: only a case-insensitive "true" yields true, and any
 * other text yields false.
 */
package com.tencent.rdelivery.data

internal object RDeliveryDataBoolConfigValueConverter : Function1<Any?, Boolean?> {
    override fun invoke(p1: Any?): Boolean? {
        return java.lang.Boolean.parseBoolean(p1 as String)
    }
}
