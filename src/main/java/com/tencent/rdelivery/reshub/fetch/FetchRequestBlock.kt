package com.tencent.rdelivery.reshub.fetch

import android.net.Uri
import com.tencent.raft.standard.net.IRNetwork

/**
 * All four lateinit fields must be set before invoke, or it throws. The system property
 * "reshub.server" (e.g. http://127.0.0.1:8080) sends the request to that server with the same path.
 */
internal class FetchRequestBlock : () -> Unit {
    lateinit var network: IRNetwork
    lateinit var method: IRNetwork.HttpMethod
    lateinit var task: FetchTask
    lateinit var params: HashMap<String, String>
    override fun invoke() {
        params.toString()
        // Sends a fresh empty map as headers; task.callback receives the response.
        var url = "https://res.config.example/gw/respub/GetResConfig"
        System.getProperty("reshub.server")?.let { url = it + Uri.parse(url).path }
        network.requestWithMethod(method, url, HashMap(), params, null, task.callback)
    }
}
