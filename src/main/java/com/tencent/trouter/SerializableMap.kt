package com.tencent.trouter

import java.io.Serializable

/** Page params carried in an Intent extra ("params"). */
class SerializableMap(val map: Map<*, *>?) : Serializable
