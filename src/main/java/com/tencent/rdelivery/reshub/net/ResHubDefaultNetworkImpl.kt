/*
 * Sends one HTTP request through ResHubDefaultHttpConnection after adding the query parameters to
 * the URL. Failures reach the caller's callback through ResultCallbackAdapter, and the response
 * content goes to onSuccess through RequestDataContentCallback. The network status is always
 * reported as WIFI.
 */
package com.tencent.rdelivery.reshub.net

import android.net.Uri
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.net.IRNetwork.HttpMethod
import com.tencent.raft.standard.net.IRNetwork.INetworkResult
import com.tencent.raft.standard.net.IRNetwork.NetworkStatus

class ResHubDefaultNetworkImpl : IRNetwork {

    private val TAG = "ResHubDefaultNetworkImpl"

    override fun requestWithMethod(
        method: HttpMethod,
        url: String,
        headers: Map<String, String>,
        parameters: Map<String, String>,
        body: Any?,
        callback: INetworkResult?
    ) {
        // The same adapter goes both to the connection and into RequestDataContentCallback, so
        // both share one route to callback.onFail.
        val resultCallbackAdapter = ResultCallbackAdapter(callback)
        val wrapUrl = generateUrlString(url, parameters)

        val reqCall = ResHubDefaultHttpConnection()
        reqCall.request(
            method.name, wrapUrl, headers, body, resultCallbackAdapter,
            // 回调
            RequestDataContentCallback(reqCall, { content: String ->
                callback?.onSuccess(content)
                // The explicit Unit fixes the lambda's return type, including when callback is
                // null and onSuccess is skipped.
                Unit
            }, resultCallbackAdapter)
        )

    }

    private fun generateUrlString(url: String, params: Map<String, String>): String {
        // appendQueryParameter encodes each key and value and keeps any query already present in
        // url.
        return Uri.parse(url).buildUpon().apply {
            params.forEach { (key, value1) ->
                appendQueryParameter(key, value1)
            }
        }.toString()
    }


    override fun getNetworkStatus(): NetworkStatus = NetworkStatus.WIFI
}
