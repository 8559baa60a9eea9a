package com.tencent.qqlive.modules.vb.pb.impl;

import app.audio.CostReporter;

import request.RequestContext;

/**
 * Turns a RequestContext into a task; the returned CostReporter is the task.
 */
public interface VBPBRequestHandler {
    /**
     * 创建任务
     *
     * @param context context信息
     * @return 创建的task
     */
    CostReporter createTask(RequestContext context);

    /**
     * 任务准备
     *
     * @param context context信息
     */
    void prepare(RequestContext context);
}
