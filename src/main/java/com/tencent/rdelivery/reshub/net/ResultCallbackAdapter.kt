package com.tencent.rdelivery.reshub.net

import com.tencent.raft.standard.net.IRNetwork
import diag.logconfig.AppEnv

// 将请求失败结果转换为 ResultInfo 并回调 onFail
class ResultCallbackAdapter(private val callback: IRNetwork.INetworkResult?): ResultCallback {
    override fun onResult(code: Int, errorMsg: String, isHttpError: Boolean) {
        // The HTTP-error flag (HTTP_ERROR, else OTHER_ERROR), code and message go into one
        // ResultInfo, and a null callback drops the failure.
        AppEnv.buildErrorInfo(isHttpError, code, errorMsg).let {
            callback?.onFail(it)
        }
    }
}
