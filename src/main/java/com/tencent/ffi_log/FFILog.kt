/*
 * Forwards each log level to one IFFILog held in the companion, shared by all instances; until one
 * is set, calls are dropped. Setting it also passes the logger's custom dart-native path, or an
 * empty string, to DartNativePlugin.
 */
package com.tencent.ffi_log

import com.dartnative.dart_native.DartNativePlugin

class FFILog {
    companion object {
        private var logger: IFFILog? = null

        fun setLogImpl(log: IFFILog) {
            logger = log

            DartNativePlugin.setSoPath(logger?.getCustomDartNativePath() ?: "")
        }
    }


    fun d(tag: String, content: String) {
        logger?.d(tag, content)
    }

    fun i(tag: String, content: String) {
        logger?.i(tag, content)
    }

    fun w(tag: String, content: String) {
        logger?.w(tag, content)
    }

    fun e(tag: String, content: String) {
        logger?.e(tag, content)
    }

    fun v(tag: String, content: String) {
        logger?.v(tag, content)
    }
}
