/*
 * Parses a string config value to Float; unparseable text yields null instead of throwing.
 */
package com.tencent.rdelivery.data

internal object RDeliveryDataFloatConfigValueConverter : Function1<Any?, Float?> {
    override fun invoke(p1: Any?): Float? {
        return (p1 as String).toFloatOrNull()
    }
}
