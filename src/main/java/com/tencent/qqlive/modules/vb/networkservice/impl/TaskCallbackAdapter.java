/*
 * Connects the JSON send path back to its NetworkTask: the reply is cast to StringResponse and
 * passed, together with the transport result, to the task's onRequestFinish.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import listener.StringListener;
import net.sydalor.HttpResponse;
import net.sydalor.StringResponse;
import request.TransportResult;

/**
 * 文本回调
 */
public class TaskCallbackAdapter implements StringListener {

    public final NetworkTask task;

    public TaskCallbackAdapter(NetworkTask task) {
        this.task = task;
    }

    @Override
    public void onFinish(TransportResult transportResult, HttpResponse httpResponse) {
        task.onRequestFinish(transportResult, (StringResponse) httpResponse);
    }
}
