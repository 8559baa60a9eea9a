/*
 * Holds one PbCyneRexInterceptor, built lazily on first access.
 */
package com.tencent.storyverse.network.utils

import app.cynerex.PbCyneRexInterceptor

object CyneRexUtils {

    val cyneRexInterceptor by lazy { PbCyneRexInterceptor() }

}
