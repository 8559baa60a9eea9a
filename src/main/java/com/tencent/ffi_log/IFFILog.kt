package com.tencent.ffi_log

/**
 * The log sink FFILog forwards to, and where dart_native's native library lies (null: the default
 * place).
 */
interface IFFILog {
    fun d(tag: String, content: String)

    fun i(tag: String, content: String)

    fun w(tag: String, content: String)

    fun e(tag: String, content: String)

    fun v(tag: String, content: String)

    fun getCustomDartNativePath(): String? = null
}
