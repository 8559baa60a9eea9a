/*
 * Turns a string config value into its UTF-8 bytes; non-string input fails the cast.
 */
package com.tencent.rdelivery.data

internal object RDeliveryDataBytesConfigValueConverter : Function1<Any?, ByteArray?> {
    override fun invoke(p1: Any?): ByteArray? {
        return (p1 as String).toByteArray()
    }
}
