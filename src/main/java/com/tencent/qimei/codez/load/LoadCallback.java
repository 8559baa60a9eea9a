/*
 * Handles a native library load failure by marking X as not loaded, keeping the error message in
 * X.loadError and then filling the shared ReportManager params map with ABI, library directory,
 * device, SDK and message fields. A report task tagged "x2" is handed to TaskExecutor only when
 * ReportGate treats this as the main process. Once a call sets ReportFlags.enabled, later calls
 * skip the reporting step.
 */
package com.tencent.qimei.codez.load;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.tencent.qimei.codez.executor.TaskExecutor;
import com.tencent.qimei.codez.jni.X;
import com.tencent.qimei.codez.nativelib.ErrorHandler;
import com.tencent.qimei.codez.report.ReportFlags;
import com.tencent.qimei.codez.report.ReportKey;
import com.tencent.qimei.codez.report.ReportManager;
import com.tencent.qimei.codez.report.ReportTask;
import com.tencent.qimei.codez.util.Crypto;
import com.tencent.qimei.codez.util.ReportGate;

/**
 * so加载失败时的回调：记录错误并上报一次设备与ABI信息。
 */
public final class LoadCallback implements ErrorHandler {

    /**
     * May be null; reportError then keeps the empty-string defaults for the two ApplicationInfo
     * fields.
     */
    private final Context context;

    public LoadCallback(Context context) {
        super();
        this.context = context;
    }

    /**
     * 发生错误时把错误信息写入{@link ReportKey}，由SDK上报到服务器
     */
    @Override
    public void reportCrash(Throwable e) {
        // Runs before reportError, so X records the failure even when reporting returns early.
        X.setLoaded(false);

        String message = e.getMessage();
        // getMessage can be null for exceptions built without a message, and that null is then
        // both stored here and reported.
        X.loadError = message;

        reportError(context, message);
    }

    /**
     * 加载错误时上报错误信息（只上报一次，且只在主进程中上报）
     * @param context 上下文，可以为null
     * @param message 错误信息
     */
    private void reportError(Context context, String message) {
        // This flag works as a once-only latch: after the first report attempt sets it to true,
        // every later failure returns here and leaves the params untouched.
        if (ReportFlags.enabled) {
            return;
        }

        ReportManager reportManager = ReportManager.getInstance();

        String primaryCpuAbiKey = ReportKey.REPORT_SOLOAD_ERROR_PRIMARY_CPUABI.key;
        String primaryCpuAbiValue = "";
        if (context != null) {
            // This field is read by reflection from ApplicationInfo's declared fields. If the read
            // fails, getFieldValue returns null, and null replaces the empty default.
            primaryCpuAbiValue = (String) Crypto.getFieldValue(ApplicationInfo.class.getName(), context.getApplicationInfo(), "primaryCpuAbi");
        }
        reportManager.params.put(primaryCpuAbiKey, primaryCpuAbiValue);
        String nativeLibraryDirKey = ReportKey.REPORT_SOLOAD_ERROR_NATIVE_LIBRARY_DIR.key;
        String nativeLibraryDirValue = "";
        if (context != null) {
            nativeLibraryDirValue = (String) Crypto.getFieldValue(ApplicationInfo.class.getName(), context.getApplicationInfo(), "nativeLibraryDir");
        }
        reportManager.params.put(nativeLibraryDirKey, nativeLibraryDirValue);
        String key2 = ReportKey.REPORT_SOLOAD_ERROR_CPU_ABI.key;
        String str = Build.CPU_ABI;
        reportManager.params.put(key2, str);
        String key3 = ReportKey.REPORT_SOLOAD_ERROR_CPU_ABI2.key;
        String str2 = Build.CPU_ABI2;
        reportManager.params.put(key3, str2);
        String key4 = ReportKey.REPORT_SOLOAD_ERROR_MODEL.key;
        String str3 = Build.MODEL;
        reportManager.params.put(key4, str3);
        String key5 = ReportKey.REPORT_SOLOAD_ERROR_BRAND.key;
        String str4 = Build.BRAND;
        reportManager.params.put(key5, str4);
        String key6 = ReportKey.REPORT_SOLOAD_ERROR_VERSION_SDK.key;
        String str5 = Build.VERSION.SDK;
        reportManager.params.put(key6, str5);
        String key7 = ReportKey.REPORT_SOLOAD_ERROR_ERRMSG.key;
        reportManager.params.put(key7, message);
        // The params are filled in every process, but the send task is queued only in the main
        // process.
        if (ReportGate.isMainProcess(reportManager.context)) {
            ReportTask reportTask = new ReportTask(reportManager, "x2");
            TaskExecutor.getInstance().execute(reportTask);
        }


        // This is set after the main-process check, so a failure in a non-main process also closes
        // the latch without sending anything.
        ReportFlags.enabled = true;
    }
}
