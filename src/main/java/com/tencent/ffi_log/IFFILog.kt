package com.tencent.ffi_log

/**
 * The log sink behind FFILog; getCustomDartNativePath may name a dart_native library path.
 */
interface IFFILog {
    fun v(tag: String, content: String)
    fun d(tag: String, content: String)
    fun i(tag: String, content: String)
    fun w(tag: String, content: String)
    fun e(tag: String, content: String)

    /**
     * Defaults to null, so implementations that do not override it name no custom path.
     */
    fun getCustomDartNativePath(): String? = null
}
