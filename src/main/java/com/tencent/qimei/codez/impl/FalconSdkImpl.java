/*
 * Initializes and drives the SDK, with real work only in the main process. init stores the context
 * and, in the main process, registers an ActivityTracker, gives the shared user-info map and
 * context to the ReportManager singleton, collects annotated method signatures from two classes
 * and passes them with the user-info array to X.init. report and tick depend on the context and
 * initialized flag that init sets, so init must run first. init, report and tick synchronize on
 * lock, but setUserInfo does not.
 */
package com.tencent.qimei.codez.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;

import com.tencent.qimei.codez.IFalconSdk;
import com.tencent.qimei.codez.executor.ActivityTracker;
import com.tencent.qimei.codez.executor.TaskExecutor;
import com.tencent.qimei.codez.jni.X;
import com.tencent.qimei.codez.reflection.NativeMethodScanner;
import com.tencent.qimei.codez.report.ReportBuilder;
import com.tencent.qimei.codez.report.ReportManager;
import com.tencent.qimei.codez.report.ServerReporter;
import com.tencent.qimei.codez.shell.UserInfoType;
import com.tencent.qimei.codez.util.LocationHelper;
import com.tencent.qimei.codez.util.ReportGate;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * FalconSdkImpl: the Falcon SDK implementation. 猎鹰sdk
 *
 * <p>init、report和tick只在主进程中执行实际工作。
 */
public class FalconSdkImpl implements IFalconSdk {

    /**
     * SDK版本号
     */
    private static final String VERSION = "1.0.6.3";

    /**
     * Set only from X.init's result in the main process, so it stays false in other processes even
     * though init returns true there; report therefore returns false in those processes.
     */
    public boolean initialized = false;    // 是否处于初始化完成状态

    /**
     * Keys must be decimal integer strings because buildUserInfoArray parses them.
     * ReportManager.stringParams is assigned this same map object, so later setUserInfo calls
     * change what it holds.
     */
    public Map<String, String> userInfo = new HashMap<>();

    /**
     * Guards init, report and tick; setUserInfo writes userInfo without taking it.
     */
    public final Object lock = new Object();

    /**
     * Context passed at init time, used by report() and tick().
     */
    public Context context = null;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVersion() {
        return VERSION;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean init(final Context ctx) {
        synchronized (lock) {
            // Once initialized, later calls return true and ignore the new ctx.
            if (this.initialized) {
                // 已经初始化过了, 直接返回true
                return true;
            }
            if (null == ctx) {
                return false;
            }
            // Stored before the process check, so non-main processes also keep it, and report and
            // tick use it for their own process checks.
            this.context = ctx;

            if (ReportGate.isMainProcess(ctx)) {//判断是否主进程
                // 注册activity生命周期监听
                Application application = (Application) ctx.getApplicationContext();
                application.registerActivityLifecycleCallbacks(new ActivityTracker());

                // 把version加入参数
                userInfo.put(UserInfoType.TYPE_SDK_VERSION.toString(), VERSION);
                ReportManager reportManager = ReportManager.getInstance();
                reportManager.context = ctx;
                reportManager.stringParams = this.userInfo;

                X.reTryLoad(ctx);//加载so
                // A key that is not an integer makes Integer.parseInt throw out of init;
                // initialized then stays false while context remains set.
                String[] userInfoArray = buildUserInfoArray();

                NativeMethodScanner scanner = new NativeMethodScanner();
                scanner.collectAnnotatedMethods(LocationHelper.class);//入参是一个类，就会获取被@ReportApi注解标注的方法，将可以被反射调用的方法相应的信息存到signatures中（名字和签名）
                scanner.collectAnnotatedMethods(ServerReporter.class);

                // Holds the signatures from both scanned classes, in the order they were scanned.
                Object[] signatures = scanner.signatures.toArray();
                boolean ret = X.init(ctx, userInfoArray, signatures);
                // If X.init returns false, the next init call runs this whole branch again,
                // including the lifecycle registration.
                this.initialized = ret;
            } else {
                return true;
            }
            return this.initialized;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean report() {
        synchronized (lock) {
            if (!initialized) {
                return false;
            }
            // The initialized check comes first, so a non-main process gets false here and never
            // reaches this branch.
            if (ReportGate.isMainProcess(this.context)) {
                if (null == this.context) {
                    return false;
                }
                // The lookup and X.report run on the TaskExecutor, so true only means the task was
                // queued.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // 在存活的Activity中查找应用的启动Activity
                        Context ctx = context;
                        Activity activity = null;
                        try {
                            String packageName = null;
                            if (ctx != null) {
                                Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                                if (launchIntent != null) {
                                    // Holds the launcher activity's class name, not a package
                                    // name, and is compared with each tracked activity's class
                                    // name.
                                    packageName = launchIntent.getComponent().getClassName();
                                }
                            }

                            // Cleared weak references are skipped and the first matching activity
                            // is used. If nothing matches or an exception is caught, activity
                            // stays null and X.report is still called with null.
                            SparseArray<WeakReference<Activity>> activityRefs = ActivityTracker.activityRefs;
                            if (null != packageName && null != activityRefs) {
                                for (int i = 0; i < activityRefs.size(); i++) {
                                    WeakReference<Activity> activityWeakReference = activityRefs.get(activityRefs.keyAt(i));
                                    if (null != activityWeakReference && null != activityWeakReference.get()) {
                                        Activity current = activityWeakReference.get();
                                        String this_name = current.getClass().getName();
                                        if (this_name.equals(packageName)) {
                                            activity = current;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        X.report(activity, Build.VERSION.SDK_INT);//调用报告
                    }
                });
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IFalconSdk setUserInfo(final String infoKey, final String infoValue) {
        userInfo.put(infoKey, infoValue);
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String tick() {
        String reportContent = "";
        synchronized (lock) {
            // Unlike report, this path does not check initialized. Each failure path builds a
            // report from ReportManager's stored state with its own tag: "x6" for a non-main
            // process and "x7" for a null context.
            if (!ReportGate.isMainProcess(this.context)) {//如果不是主进程，直接将报错进行创建请求字符串
                ReportManager reportManager = ReportManager.getInstance();
                reportContent = ReportBuilder.INSTANCE.buildReport(reportManager.context, reportManager.params, reportManager.stringParams, "x6");
                return reportContent;
            }
            Context ctx = context;
            if (null == ctx) {//如果上下文为null，直接将报错进行创建请求字符串
                ReportManager reportManager = ReportManager.getInstance();
                reportContent = ReportBuilder.INSTANCE.buildReport(reportManager.context, reportManager.params, reportManager.stringParams, "x7");
                return reportContent;
            } else {//调用native的tick
                reportContent = X.tick(ctx);
                return reportContent;
            }
        }
    }

    /**
     * 按类型序号把用户信息放入数组，超出范围的序号被忽略
     */
    public final String[] buildUserInfoArray() {
        // For example, if MAX_TYPE_SIZE gives 10, key "3" fills slot 3, key "12" is skipped and
        // unset slots stay null. A negative key such as "-1" passes the check and throws
        // ArrayIndexOutOfBoundsException.
        int typeMaxSize = UserInfoType.MAX_TYPE_SIZE.value();
        String[] userInfoArray = new String[typeMaxSize];
        for (final Map.Entry<String, String> entry : userInfo.entrySet()) {
            int index = Integer.parseInt(entry.getKey());
            if (index >= typeMaxSize) {
                continue;
            }
            userInfoArray[index] = entry.getValue();
        }
        return userInfoArray;
    }

}
