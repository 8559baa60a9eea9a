/*
 * Runs the network stage of one load. start builds GET parameters from the app id, the resource id
 * and the version kept locally, and runs a FetchRequestBlock on the shared executor. The block
 * replies through callback. onSuccess parses the reply and stores the fetched config on the
 * ResInfo, reusing the local file path on an exact match. It then passes the request into the
 * default processor pipeline. Each failure here ends through ResInfo.finish, which also completes
 * the loads waiting on the same id.
 */
package com.tencent.rdelivery.reshub.fetch;

import android.text.TextUtils;

import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.rdelivery.reshub.core.ResCache;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.processor.ProcessorPipelines;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import com.tencent.rdelivery.reshub.util.ThreadUtil;

import java.util.HashMap;

import org.json.JSONObject;

import pipeline.HostPort;
import resource.ResConfig;

/**
 * Fetches a resource's config (GetResConfig: app_id, res_id, local_version) and runs the load's
 * processors on it. A reply {"ret":0,"config":{...}} of the version kept locally reuses the local
 * file; a non-zero ret or a failed request ends the load with that error.
 */
public class FetchTask {
    public final ResInfo req;

    public final IRNetwork.INetworkResult callback = new IRNetwork.INetworkResult() {
        @Override
        public void onSuccess(Object result) {
            try {
                JSONObject rsp = new JSONObject(String.valueOf(result));
                // optInt gives 0 when ret is absent, so a reply without ret counts as success.
                int ret = rsp.optInt("ret");
                if (ret != 0) {
                    ResInfo.finish(req, new ErrorInfo(ret, rsp.optString("msg"), null));
                    return;
                }
                JSONObject config = rsp.optJSONObject("config");
                // A reply with ret 0 but no config object leaves req.config null, and the load
                // still goes on to the pipeline.
                req.config = config == null ? null : ResConfig.fromJson(config);
            } catch (Exception e) {
                // Both malformed JSON and a failure inside ResConfig.fromJson end the load with
                // code 1004 and the exception text.
                ResInfo.finish(req, new ErrorInfo(1004, "Bad config: " + e, null));
                return;
            }
            ResConfig local = ResCache.local(req.resId);
            // Example: local version 3 with MD5 "a" and fetched version 3 with MD5 "a" copies the
            // local path, so later stages can find the file already there. A fetched version 4, or
            // a different MD5, leaves the fetched config's path untouched. TextUtils.equals treats
            // two null MD5s as equal.
            if (req.config != null && local != null && local.version == req.config.version
                    && TextUtils.equals(local.md5, req.config.md5)) {
                req.config.localPath = local.localPath;
            }
            HostPort.of(ProcessorPipelines.DEFAULT_PIPELINE).proceed(req);
        }

        @Override
        public void onFail(IRNetwork.ResultInfo info) {
            // Network failures keep the delegate's own error code and message.
            ResInfo.finish(req, new ErrorInfo(info.getErrorCode(), info.getErrorMessage(), null));
        }
    };

    public FetchTask(ResInfo req) {
        this.req = req;
    }

    public void start() {
        ResHubCore core = ResHubCore.instance;
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", core.params.appId);
        params.put("res_id", req.resId);
        ResConfig local = ResCache.local(req.resId);
        // With no local copy, the server is told version 0.
        params.put("local_version", String.valueOf(local == null ? 0 : local.version));
        FetchRequestBlock block = new FetchRequestBlock();
        block.setNetwork(core.networkDelegate);
        block.setMethod(IRNetwork.HttpMethod.GET);
        block.setTask(this);
        block.setParams(params);
        // The request runs on the executor, so load() returns without waiting for the network.
        ThreadUtil.INSTANCE.getExecutorService().execute(block::invoke);
    }
}
