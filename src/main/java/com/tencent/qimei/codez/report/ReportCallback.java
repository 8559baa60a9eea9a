package com.tencent.qimei.codez.report;

import com.tencent.qimei.codez.network.ResponseCallback;

/** The callback a report request answers to. */
public interface ReportCallback extends ResponseCallback {
}
