/*
 * Shared helpers for the log-task requests: JSON conversion with Gson, HMAC signature headers, a
 * JSON POST to the configurable host, and a clock kept in step with the server. syncTime stores an
 * offset between server seconds and elapsedRealtime seconds, which currentServerTime adds back, so
 * server time keeps advancing even if the wall clock changes. The class also provides byte-bounded
 * truncation of text, a sequential id counter and checks of the active network.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import crypto.HashUtil
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

internal object RequestUtil {
    /**
     * Starts at 1, so the first id is 1.
     */
    private val sequence = AtomicInteger(1)

    private val gson by lazy { Gson() }

    // -Dtddiag.server=http://127.0.0.1:PORT/ points the log-task requests at a local server
    private val cgiHost get() = System.getProperty("tddiag.server", "https://config.example/")

    /**
     * Until syncTime runs, currentServerTime returns the local wall-clock time in seconds.
     */
    var timeOffset = System.currentTimeMillis() / 1000L - SystemClock.elapsedRealtime() / 1000L
        private set

    fun <T> fromJson(s: String, classOfT: Class<T>): T {
        // Gson returns null for empty input; that case is turned into a JsonSyntaxException.
        return gson.fromJson(s, classOfT) ?: throw JsonSyntaxException("empty")
    }

    /**
     * Signature is the Base64 form of HashUtil.hmac over the body, using HmacSHA256 keyed with
     * secret.
     */
    fun signHeaders(appId: String, body: String, secret: String): Map<String, String> {
        return mapOf(
            "AppId" to appId,
            "Signature" to HashUtil.toBase64(HashUtil.hmac("HmacSHA256", secret, body))
        )
    }

    /**
     * url is appended to cgiHost; execute and a null body both throw IOException.
     */
    fun postJson(url: String, headers: Map<String, String>, content: String, maxTry: Int): String {
        val mediaType = MediaType.get("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, content)
        val request = Request.Builder()
            .url(cgiHost + url)
            .post(body)
            .apply {
                headers.forEach { (k, v) -> addHeader(k, v) }
            }
            .build()
        val httpClient = OkHttpClient.Builder().apply {
            // The retry interceptor is added only when maxTry is greater than 1.
            if (maxTry > 1) {
                addInterceptor(RetryInterceptor(maxTry))
            }
        }.build()
        val response = httpClient.newCall(request).execute()
        response.use {
            return response.body()?.use { it.string() }
                ?: throw IOException("response.body() is null")
        }
    }

    fun syncTime(serverTime: Long) {
        val localTime = System.currentTimeMillis() / 1000
        // A gap of more than 1800 seconds is reported with the signed difference; the offset is
        // updated either way.
        if (abs(serverTime - localTime) > 30 * 60L) { // 30分钟
            ReportUtil.report(
                769,
                mapOf(
                    "extra1" to (serverTime - System.currentTimeMillis() / 1000L)
                )
            )
        }
        // Example: serverTime 10000 at elapsed 400 s gives offset 9600, and 50 s later
        // currentServerTime returns 10050.
        timeOffset = serverTime - SystemClock.elapsedRealtime() / 1000L
    }

    fun toJson(obj: Any): String = gson.toJson(obj)

    // Shortens the text so that its UTF-8 form stays within about limit bytes
    @JvmStatic
    fun cutTo(text: String, limit: Int): String {
        check(limit >= 4) { "expect limit >= 4, but $limit" }
        var s = text
        // A UTF-16 char never takes more than 4 UTF-8 bytes, so text of at most limit/4 chars
        // fits; with limit 500, 125 chars return unchanged.
        if (s.length <= limit / 4) return s
        if (s.length > limit) s = s.substring(0, limit)
        val bytes = s.toByteArray(Charsets.UTF_8)
        if (bytes.size > limit) {
            // Decodes the first limit-3 bytes (497 for a limit of 500).
            s = String(bytes, 0, limit - 4 + 1, Charsets.UTF_8)
        }
        return s
    }

    fun nextId(): Long {
        return sequence.getAndIncrement().toLong()
    }

    fun currentServerTime(): Long {
        return SystemClock.elapsedRealtime() / 1000L + timeOffset
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // On Q and later, the network must be validated; earlier releases only check isConnected.
        // A missing ConnectivityManager yields false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = cm?.getNetworkCapabilities(cm.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        } else {
            cm?.activeNetworkInfo?.isConnected ?: false
        }
    }

    fun isNetworkMetered(context: Context): Boolean {
        // With no usable network or no ConnectivityManager, the network counts as metered.
        if (!isNetworkAvailable(context)) return true
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return if (cm != null) {
            return cm.isActiveNetworkMetered
        } else {
            true
        }
    }
}
