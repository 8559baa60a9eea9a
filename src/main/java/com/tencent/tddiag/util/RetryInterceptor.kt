package com.tencent.tddiag.util

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Retries a request that fails with an IOException, up to maxTry attempts in all.
 */
internal class RetryInterceptor(private val maxTry: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 1
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // attempt counts the try that just failed. With maxTry 3, the third IOException is
                // rethrown, and with 1 or less nothing is retried.
                if (attempt++ >= maxTry) throw e
            }
        }
    }
}
