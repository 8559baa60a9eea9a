package com.tencent.rdelivery.reshub.net

import com.tencent.raft.standard.net.IRNetwork
import diag.logconfig.AppEnv

// 将请求失败结果转换为 ResultInfo 并回调 onFail
class ResultCallbackAdapter(private val callback: IRNetwork.INetworkResult?): ResultCallback {
    override fun onResult(code: Int, errorMsg: String, cancelled: Boolean) {
        // Cancellation, code and message are passed to one ResultInfo, and a null callback drops
        // the failure.
        AppEnv.buildErrorInfo(cancelled, code, errorMsg).let {
            callback?.onFail(it)
        }
    }
}
