/*
 * Builds a JSONArray from a string config value; malformed JSON throws JSONException rather than
 * returning null.
 */
package com.tencent.rdelivery.data

import org.json.JSONArray

internal object RDeliveryDataJsonArrayConfigValueConverter : Function1<Any?, JSONArray?> {
    override fun invoke(p1: Any?): JSONArray? {
        return JSONArray(p1 as String)
    }
}
