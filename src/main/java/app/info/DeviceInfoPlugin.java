/*
 * Exposes app, device and live status details to Dart over one method channel, and streams
 * connectivity changes over an event channel. onAttachedToEngine must run first: it stores the
 * application context and creates both channels and the connectivity receiver, which
 * onDetachedFromEngine later unhooks and clears. Method calls are dispatched by name inside
 * methodCallHandler, and the five known names are answered with a map or a boolean. Fixed device
 * facts are built once into a cache held by DeviceUtils, while free disk, memory, SD space and
 * network type are read fresh on each call.
 */
package app.info;

import app.device.DeviceInfo2;
import app.device.DeviceUtils;
import app.utils.NetworkUtils;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.tencent.rflutter.apm.base.connectivity.ConnectivityReceiver;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Flutter plugin that reports app info, device info, device status and connectivity.
 */
public class DeviceInfoPlugin implements FlutterPlugin, ActivityAware {
    /**
     * Application context from the engine binding; null until onAttachedToEngine runs, and needed
     * by most queries in methodCallHandler.
     */
    public Context context;

    public MethodChannel methodChannel;
    public EventChannel eventChannel;

    public ConnectivityReceiver connectivityReceiver;

    /**
     * True between onAttachedToActivity and onDetachedFromActivity, and reported as-is by
     * isAttachToContainer.
     */
    public boolean attachedToActivity = false;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        BinaryMessenger messenger = binding.getBinaryMessenger();

        // The channel names must match the Dart side exactly; a call on any other name never
        // reaches this handler.
        methodChannel = new MethodChannel(messenger, "com.tencent.rflutter.apm/base");
        methodChannel.setMethodCallHandler(methodCallHandler);
        eventChannel = new EventChannel(messenger, "com.tencent.rflutter.apm/connectivity");
        // The receiver is the event channel's stream handler, so listen and cancel requests from
        // Dart go to it.
        connectivityReceiver = new ConnectivityReceiver(context);
        eventChannel.setStreamHandler(connectivityReceiver);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Relies on onAttachedToEngine having run, since every field used here is dereferenced
        // without a null check; handlers are cleared before the fields are nulled.
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
        eventChannel.setStreamHandler(null);
        // Calls the receiver's cancel callback directly before the reference is dropped, so its
        // cancel handling also runs when Dart never cancelled the stream itself.
        connectivityReceiver.onCancel(null);
        eventChannel = null;
        connectivityReceiver = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        attachedToActivity = true;
    }

    /**
     * Left empty so attachedToActivity keeps its true value while the activity is recreated for a
     * configuration change.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {
        attachedToActivity = false;
    }

    /**
     * Chooses a branch by exact match on call.method; a name that matches none of the branches
     * gets no reply from this handler.
     */
    public MethodChannel.MethodCallHandler methodCallHandler = new MethodChannel.MethodCallHandler() {

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            if (call.method.equals("getAppInfo")) {
                HashMap<String, Object> appInfoMap = new HashMap<>();
                appInfoMap.put("appName", appName(context));
                if (null != context) {
                    appInfoMap.put("bundleId", context.getPackageName());
                } else {
                    appInfoMap.put("bundleId", null);
                }
                // When the package info cannot be read, an empty version name and a version code
                // of -1 are reported instead.
                PackageInfo versionInfo = AppInfoUtils.getAppPackageInfo(context);
                appInfoMap.put("appVersion", versionInfo != null ? versionInfo.versionName : "");
                PackageInfo versionCodeInfo = AppInfoUtils.getAppPackageInfo(context);
                appInfoMap.put("appVersionCode", versionCodeInfo != null ? versionCodeInfo.versionCode : -1);

                // The current process's name is found by matching its pid against the list
                // returned by getRunningAppProcesses.
                int processId = Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

                // Stays null when the process list is unavailable, empty when no process matches
                String processName = null;
                if (null != processInfos) {
                    processName = "";
                    for (ActivityManager.RunningAppProcessInfo process : processInfos) {
                        if (process.pid == processId) {
                            processName = process.processName;
                            break;
                        }
                    }
                }

                appInfoMap.put("processName", processName);

                result.success(appInfoMap);
            } else if (call.method.equals("getDeviceInfo")) {
                // Device info is collected once and cached
                if (DeviceUtils.deviceInfoCache == null) {
                    // Double-checked locking: the outer test skips the lock once the cache exists,
                    // and the inner test stops a thread that waited on DeviceUtils.lock from
                    // building it a second time. The cache lives in DeviceUtils, so later calls
                    // reuse it and it is not cleared when the engine detaches.
                    synchronized (DeviceUtils.lock) {
                        if (DeviceUtils.deviceInfoCache == null) {
                            DeviceUtils.deviceInfoCache = new DeviceInfo2();
                            DeviceUtils.deviceInfoCache.id = DeviceUtils.getDeviceId(context);
                            DeviceUtils.deviceInfoCache.name = Build.MODEL;
                            // Joins the release string and the API level, e.g. release 13 on API
                            // level 33 gives "13,level 33".
                            DeviceUtils.deviceInfoCache.systemVersion = Build.VERSION.RELEASE + ",level " + Build.VERSION.SDK_INT;

                            // The abilist property is comma-separated, e.g.
                            // "arm64-v8a,armeabi-v7a", and its first entry ("arm64-v8a") becomes
                            // cpuArch. If isEmptyOrFail rejects it, the single-ABI property is
                            // tried; if that is rejected too, the JVM's os.arch property is used.
                            String abiList = DeviceUtils.getSystemProperty(context, "ro.product.cpu.abilist");
                            if (DeviceUtils.isEmptyOrFail(abiList)) {
                                abiList = DeviceUtils.getSystemProperty(context, "ro.product.cpu.abi");
                            }
                            String cpuArch = null;
                            if (!DeviceUtils.isEmptyOrFail(abiList)) {
                                cpuArch = abiList.split(",")[0];
                            }
                            if (cpuArch == null) {
                                cpuArch = System.getProperty("os.arch");
                            }
                            DeviceUtils.deviceInfoCache.cpuArch = cpuArch;

                            DeviceUtils.deviceInfoCache.cpuName = DeviceUtils.getSystemProperty(context, "ro.board.platform");
                            DeviceUtils.deviceInfoCache.brand = Build.BRAND;

                            // Total internal storage is the data partition's block count times its
                            // block size, e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000
                            // bytes. dataBlockSize is a long, so the product is computed in long
                            // arithmetic.
                            StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());
                            long dataBlockSize = dataStat.getBlockSize();
                            DeviceUtils.deviceInfoCache.totalDiskSpace = dataStat.getBlockCount() * dataBlockSize;

                            DeviceUtils.deviceInfoCache.totalMemory = DeviceUtils.readTotalMemory();

                            // Stays -1 unless the external storage state is exactly "mounted".
                            long totalSDSize = -1L;
                            if (Environment.getExternalStorageState().equals("mounted")) {
                                StatFs sdStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                                totalSDSize = (long) sdStat.getBlockSize() * sdStat.getBlockCount();
                            }
                            DeviceUtils.deviceInfoCache.totalSDCard = totalSDSize;

                            DeviceUtils.deviceInfoCache.romId = DeviceUtils.getRomVersion(context);

                            // Rooted if a known root file exists or the build is signed with test keys
                            boolean rootFileFound = false;
                            // Stops at the first listed path that exists; only existence is
                            // tested, not whether the file can run.
                            for (String path : DeviceUtils.ROOT_BINARY_PATHS) {
                                if (new File(path).exists()) {
                                    rootFileFound = true;
                                    break;
                                }
                            }
                            String buildTags = Build.TAGS;
                            boolean testKeys = buildTags != null && buildTags.contains("test-keys");
                            DeviceUtils.deviceInfoCache.isRoot = testKeys || rootFileFound;

                            DeviceUtils.deviceInfoCache.is64Bit = DeviceUtils.isRuntime64Bit(context);
                        }
                    }
                }
                // Read outside the lock; by this point the cache has been built either by this
                // call or by an earlier one.
                DeviceInfo2 deviceInfo = DeviceUtils.deviceInfoCache;

                // The keys are the names the Dart side reads; the values are copied out of the
                // shared cached object on every call.
                HashMap<String, Object> deviceInfoMap = new HashMap<>();
                deviceInfoMap.put("deviceId", deviceInfo.id);
                deviceInfoMap.put("deviceName", deviceInfo.name);
                deviceInfoMap.put("systemVersion", deviceInfo.systemVersion);
                deviceInfoMap.put("cpuArch", deviceInfo.cpuArch);
                deviceInfoMap.put("cpuName", deviceInfo.cpuName);
                deviceInfoMap.put("brand", deviceInfo.brand);
                deviceInfoMap.put("totalDiskSpace", deviceInfo.totalDiskSpace);
                deviceInfoMap.put("totalMemory", deviceInfo.totalMemory);
                deviceInfoMap.put("totalSDCard", deviceInfo.totalSDCard);
                deviceInfoMap.put("romId", deviceInfo.romId);
                deviceInfoMap.put("isRoot", deviceInfo.isRoot);
                deviceInfoMap.put("is64Bit", deviceInfo.is64Bit);

                result.success(deviceInfoMap);
            } else if (call.method.equals("getDeviceStatus")) {
                // Free internal storage is the count of blocks available to apps times the block
                // size, read fresh on each call unlike the cached total.
                StatFs dataStat = new StatFs(Environment.getDataDirectory().getPath());
                long dataBlockSize = dataStat.getBlockSize();
                long freeDiskSize = dataStat.getAvailableBlocks() * dataBlockSize;

                // Free memory is the sum of the free, buffers and cached values of /proc/meminfo
                long freeMemorySize = -1L;
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileReader = new FileReader("/proc/meminfo");
                    bufferedReader = new BufferedReader(fileReader, 2048);
                    // The first line is skipped; the next three lines are summed, in the order
                    // the file lists them, passing over an available-memory line if present.
                    bufferedReader.readLine();
                    freeMemorySize += DeviceUtils.parseMemInfoLine(bufferedReader.readLine());
                    String memLine = bufferedReader.readLine();
                    if (memLine != null && memLine.startsWith("MemAvailable")) {
                        memLine = bufferedReader.readLine();
                    }
                    freeMemorySize += DeviceUtils.parseMemInfoLine(memLine);
                    freeMemorySize += DeviceUtils.parseMemInfoLine(bufferedReader.readLine());
                    // Any negative total collapses to -1, so Dart sees a single marker for an
                    // unusable reading; if an IOException is thrown first, the partial sum reached
                    // so far is kept.
                    if (freeMemorySize < 0L) {
                        freeMemorySize = -1L;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Each reader is closed in its own try, so a failure while closing one does
                    // not skip closing the other.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Same "mounted" rule as totalSDCard, with -1 when external storage is not
                // mounted. The long cast on the block count makes the multiplication run in long
                // arithmetic.
                long freeSDSize = -1L;
                if (Environment.getExternalStorageState().equals("mounted")) {
                    StatFs sdStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    int sdBlockSize = sdStat.getBlockSize();
                    freeSDSize = (long) sdStat.getAvailableBlocks() * sdBlockSize;
                }

                // Network Type
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network the result is null, and the type stays "unknown".
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                String networkType = "unknown";
                if (networkInfo != null) {
                    // Only Wi-Fi and mobile are told apart; any other active type, such as
                    // Ethernet, is reported as "unknown".
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = "WIFI";
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Permission check
                        boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(context,
                                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                        // Without READ_PHONE_STATE the mobile subtype is not queried, and
                        // "MOBILE(unknown)" is reported instead.
                        if (hasPhoneStatePermission) {
                            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                            if (mTelephonyManager != null) {
                                int nType = mTelephonyManager.getNetworkType();
                                // Listed cellular types map to fixed labels. The four grouped
                                // cases report the raw value in the form "MOBILE(n)". Any value
                                // with no case leaves "unknown", as does a null TelephonyManager.
                                switch (nType) {
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        networkType = "EDGE";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                        networkType = "GPRS";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                        networkType = "UMTS";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                        networkType = "HSDPA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                        networkType = "HSUPA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                        networkType = "HSPA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        networkType = "HSPA+";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                        networkType = "CDMA";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                        networkType = "EVDO_0";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                        networkType = "EVDO_A";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        networkType = "1xRTT";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                        networkType = "iDen";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                        networkType = "EVDO_B";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        networkType = "LTE";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                        networkType = "eHRPD";
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                                    case TelephonyManager.NETWORK_TYPE_GSM:
                                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                                        networkType = "MOBILE(" + nType + ")";
                                        break;
                                }
                            }
                        } else {
                            networkType = "MOBILE(unknown)";
                        }
                    }
                }

                // Disk and SD figures are byte counts from StatFs. freeMemory is whatever the
                // parseMemInfoLine results add up to, with -1 marking an unusable reading.
                HashMap<String, Object> deviceStatusMap = new HashMap<>();
                deviceStatusMap.put("freeMemory", freeMemorySize);
                deviceStatusMap.put("freeDiskSpace", freeDiskSize);
                deviceStatusMap.put("freeSDCard", freeSDSize);
                deviceStatusMap.put("networkType", networkType);

                result.success(deviceStatusMap);
            } else if (call.method.equals("isAttachToContainer")) {
                // Reflects only the activity attach and detach callbacks, so it is false before
                // any activity binds and again after one leaves.
                result.success(attachedToActivity);
            } else if (call.method.equals("checkConnectivity")) {
                // Asks NetworkUtils on each call instead of relying on the event stream that the
                // connectivity receiver feeds.
                boolean connectivity = NetworkUtils.getNetworkState(context).connected;
                result.success(connectivity);
            }
        }
    };

    /**
     * Returns the label the package manager resolves for this application. The result is null when
     * the context, the package manager, the application info or the label is missing.
     */
    private String appName(Context context) {
        String name = null;
        if (null != context) {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = context.getApplicationInfo();

            CharSequence appLabel = null;
            if (packageManager != null && appInfo != null) {
                // Try to access label
                appLabel = packageManager.getApplicationLabel(appInfo);
            }
            if (appLabel != null) {
                name = appLabel.toString();
            }
        }

        return name;
    }

}
