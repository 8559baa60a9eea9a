package com.tencent.qqlive.modules.vb.threadservice.export;

import android.os.Process;

/** Stand-in for the thread service's priority levels, each carrying an android.os.Process priority. */
public enum VBThreadPriority {
    THREAD_PRIORITY_DEFAULT(Process.THREAD_PRIORITY_DEFAULT);

    public final int threadPriority;

    VBThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
