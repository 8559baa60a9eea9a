/*
 * Process-wide static slots for an executor, a RejectPolicy dispatcher and an initialized flag.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.concurrent.ThreadPoolExecutor;

public class RuntimeState {
    public static ThreadPoolExecutor executor;
    public static app.ui.RejectPolicy dispatcher;
    public static boolean initialized;
}
