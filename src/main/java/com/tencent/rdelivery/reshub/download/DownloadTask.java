package com.tencent.rdelivery.reshub.download;

/** One download under way; tasks are told apart by identity. */
public class DownloadTask {
}
