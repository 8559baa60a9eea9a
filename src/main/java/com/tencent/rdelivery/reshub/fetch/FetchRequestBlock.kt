package com.tencent.rdelivery.reshub.fetch

import com.tencent.raft.standard.net.IRNetwork

/**
 * All four lateinit fields must be set before invoke, or it throws.
 */
internal class FetchRequestBlock : () -> Unit {
    lateinit var network: IRNetwork
    lateinit var method: IRNetwork.HttpMethod
    lateinit var task: FetchTask
    lateinit var params: HashMap<String, Any>
    override fun invoke() {
        params.toString()
        // Sends a fresh empty map as headers; task.callback receives the response.
        network.requestWithMethod(method, "https://res.config.example/gw/respub/GetResConfig", HashMap(), params, null, task.callback)
    }
}
