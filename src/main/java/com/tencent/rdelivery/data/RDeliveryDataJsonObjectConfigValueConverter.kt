/*
 * Builds a JSONObject from a string config value; text that is not a JSON object throws
 * JSONException.
 */
package com.tencent.rdelivery.data

import org.json.JSONObject

internal object RDeliveryDataJsonObjectConfigValueConverter : Function1<Any?, JSONObject?> {
    override fun invoke(p1: Any?): JSONObject? {
        return JSONObject(p1 as String)
    }
}
