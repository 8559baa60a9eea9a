/*
 * Gathers device facts such as screen and full-screen size, density, model, manufacturer, Android
 * ID, IMEI, IMSI, device type and UI size types, and caches most of them in fields on first read.
 * Values a PlatformInfoCallback can supply are asked of it first, through a WeakReference, and
 * fall back to a default field or the LoggerHolder key-value store when the callback is unset or
 * collected. UI size types read from the callback are written back under their keys, and two
 * JsEntity observers registered under those same keys pass an Integer result, mapped by
 * UISizeType.fromValue, to weakly held listener sets. mAppContext must be set before any
 * context-based read; until then those reads log an error and yield 0 or an empty string.
 */
package app.platforminfo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.platforminfo.callback.CurrentWindowUiSizeListener;
import app.platforminfo.callback.MaxUiSizeListener;
import app.platforminfo.callback.PlatformInfoCallback;
import view.Logger2;
import app.upload2.LoggerHolder;
import jsbridge.result.JsEntity;

public class PlatformInfoImpl implements PlatformInfoSource {
    /**
     * Zero means not read yet; getDensityDpi fills it on the first call that has a context.
     */
    public int densityDpi;
    /**
     * Empty means not fetched yet; getDeviceId2 reads again while it stays null or empty.
     */
    public String deviceId = "";
    /**
     * Default that getDeviceType returns when no callback is reachable.
     */
    public volatile int deviceType = 1;
    /**
     * Real display size in portrait terms, 0 until updateFullScreenSize runs, which here only
     * toString triggers.
     */
    public volatile int fullScreenHeight;
    public volatile int fullScreenWidth;
    /**
     * Set after the first telephony read, so later calls that find no cached value return ""
     * instead of querying the hardware again.
     */
    public volatile boolean imeiFetched;
    public volatile boolean imsiFetched;
    /**
     * Registered under the same key that getMaxUiSizeType writes, and fans a new value out to
     * maxUiSizeObservers.
     */
    public final JsEntity maxUiSizeKvObserver = new JsEntity("vb_platformInfo_max_ui_size_type") {
        @Override
        public void complete() {
            // Only a non-null Integer that maps to a known UISizeType reaches the listeners;
            // anything else is dropped without logging.
            if (this.result == null) {
                return;
            }
            if (!(this.result instanceof Integer)) {
                return;
            }
            UISizeType type = UISizeType.fromValue(((Integer) this.result).intValue());
            if (type == null) {
                return;
            }
            for (MaxUiSizeListener maxUiSizeListener : PlatformInfoImpl.this.maxUiSizeObservers) {
                maxUiSizeListener.onMaxUiSizeChanged(type);
            }
        }
    };
    /**
     * Same pattern as the max-size observer, for the current-window key and
     * currentWindowUiSizeObservers.
     */
    public final JsEntity currentWindowUiSizeKvObserver = new JsEntity("vb_platformInfo_current_window_ui_size_type") {
        @Override
        public void complete() {
            if (this.result == null) {
                return;
            }
            if (!(this.result instanceof Integer)) {
                return;
            }
            UISizeType type = UISizeType.fromValue(((Integer) this.result).intValue());
            if (type == null) {
                return;
            }
            synchronized (PlatformInfoImpl.this.currentWindowUiSizeObservers) {
                for (CurrentWindowUiSizeListener currentWindowUiSizeListener : PlatformInfoImpl.this.currentWindowUiSizeObservers) {
                    currentWindowUiSizeListener.onCurrentWindowUiSizeChanged(type);
                }
            }
        }
    };
    /**
     * Must be set from outside before use; while it is null, screen, density, Android ID and
     * IMEI/IMSI reads are skipped.
     */
    public Context mAppContext;
    public String manufacturer = "";
    public String model = "";
    /**
     * Stored as the short side (width) and long side (height); 0 until updateScreenSize runs,
     * filled lazily by the getters under screenLock.
     */
    public volatile int screenHeight;
    /**
     * Shared monitor for the lazy fills of both screen sizes, in the getters and in toString.
     */
    public final Object screenLock = new Object();
    public volatile int screenWidth;
    /**
     * Held weakly so the host object can be collected; a null or cleared reference makes each
     * lookup fall back to stored values.
     */
    public WeakReference<PlatformInfoCallback> deviceInfoCallback = null;
    /**
     * Backed by a WeakHashMap, so a listener nothing else references drops out without being
     * removed.
     */
    public final Set<MaxUiSizeListener> maxUiSizeObservers = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap()));
    public final Set<CurrentWindowUiSizeListener> currentWindowUiSizeObservers = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap()));

    /**
     * Registers both observers with LoggerHolder as soon as the object exists.
     */
    public PlatformInfoImpl() {
        LoggerHolder.registerListener(this.maxUiSizeKvObserver);
        LoggerHolder.registerListener(this.currentWindowUiSizeKvObserver);
    }

    /**
     * Asks the callback first and, if it gives a type, stores its value under the current-window
     * key only when the stored int differs, so repeated calls do not rewrite an unchanged value.
     * Without a type it returns fromValue of the stored int, defaulting to 0. Example: callback
     * gives a type of value 2 and the store holds 1, so 2 is written and returned; on the next
     * call nothing is written.
     */
    public final UISizeType getCurrentWindowUiSizeType() {
        WeakReference<PlatformInfoCallback> weakReference = this.deviceInfoCallback;
        UISizeType type;
        PlatformInfoCallback platformInfoCallback = null;
        if (weakReference != null) {
            platformInfoCallback = weakReference.get();
        }
        if (platformInfoCallback != null) {
            type = platformInfoCallback.getCurrentWindowUiSizeType();
        } else {
            type = null;
        }
        if (type != null) {
            int value = type.value;
            // A missing key reads as -1 here, so the first value from the callback gets stored.
            if (LoggerHolder.getInt("vb_platformInfo_current_window_ui_size_type", -1) != value) {
                LoggerHolder.putInt("vb_platformInfo_current_window_ui_size_type", value, true);
            }
            return type;
        }
        Logger2.logInfoRemote("PlatformInfo_Device", "getCurrentWindowUiSizeTypeFromCallBack() deviceInfoCallBack is null return from kv");
        return UISizeType.fromValue(LoggerHolder.getInt("vb_platformInfo_current_window_ui_size_type", 0));
    }

    /**
     * Mirrors getCurrentWindowUiSizeType, using the max-size key.
     */
    public final UISizeType getMaxUiSizeType() {
        WeakReference<PlatformInfoCallback> weakReference = this.deviceInfoCallback;
        UISizeType type;
        PlatformInfoCallback platformInfoCallback = null;
        if (weakReference != null) {
            platformInfoCallback = weakReference.get();
        }
        if (platformInfoCallback != null) {
            type = platformInfoCallback.getMaxUiSizeType();
        } else {
            type = null;
        }
        if (type != null) {
            int value = type.value;
            if (LoggerHolder.getInt("vb_platformInfo_max_ui_size_type", -1) != value) {
                LoggerHolder.putInt("vb_platformInfo_max_ui_size_type", value, true);
            }
            return type;
        }
        Logger2.logInfoRemote("PlatformInfo_Device", "getMaxUiSizeTypeFromCallBack() deviceInfoCallBack is null return from kv");
        return UISizeType.fromValue(LoggerHolder.getInt("vb_platformInfo_max_ui_size_type", 0));
    }

    /**
     * Measures the whole physical display through getRealMetrics and stores it in portrait terms.
     * Orientation 1 (portrait) keeps width and height, orientation 2 (landscape) swaps them, and
     * any other value takes min and max. Example: landscape metrics of 2400 by 1080 give
     * fullScreenWidth 1080 and fullScreenHeight 2400; the log line shows the unswapped 2400 and
     * 1080.
     */
    public final void updateFullScreenSize() {
        if (this.mAppContext == null) {
            Logger2.logErrorRemote("PlatformInfo_Device", "getScreenSize() mAppContext is null cancel");
            return;
        }
        int orientation = this.mAppContext.getResources().getConfiguration().orientation;
        // "window" is the WindowManager service name.
        WindowManager windowManager = (WindowManager) this.mAppContext.getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        if (orientation == 1) {
            this.fullScreenWidth = widthPixels;
            this.fullScreenHeight = heightPixels;
        } else if (orientation == 2) {
            this.fullScreenWidth = heightPixels;
            this.fullScreenHeight = widthPixels;
        } else {
            this.fullScreenWidth = Math.min(widthPixels, heightPixels);
            this.fullScreenHeight = Math.max(widthPixels, heightPixels);
        }
        Logger2.logInfoRemote("PlatformInfo_Device", "getRealScreenSize() screenWidth " + widthPixels + " screenHeight " + heightPixels);
    }

    /**
     * Same orientation handling as updateFullScreenSize, but it reads the Resources display
     * metrics, which can be smaller than the physical display.
     */
    public final void updateScreenSize() {
        if (this.mAppContext == null) {
            Logger2.logErrorRemote("PlatformInfo_Device", "getScreenSize() mAppContext is null cancel");
            return;
        }
        Resources resources = this.mAppContext.getResources();
        int orientation = resources.getConfiguration().orientation;
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int heightPixels = resources.getDisplayMetrics().heightPixels;
        if (orientation == 1) {
            this.screenWidth = widthPixels;
            this.screenHeight = heightPixels;
        } else if (orientation == 2) {
            this.screenWidth = heightPixels;
            this.screenHeight = widthPixels;
        } else {
            this.screenWidth = Math.min(widthPixels, heightPixels);
            this.screenHeight = Math.max(widthPixels, heightPixels);
        }
        Logger2.logInfoRemote("PlatformInfo_Device", "getScreenSize() screenWidth " + widthPixels + " screenHeight " + heightPixels);
    }

    /**
     * Returns "" without a context or content resolver; otherwise it reads the Android ID from
     * settings once and caches it. Read errors are logged and leave the field as it was.
     */
    public String getDeviceId2() {
        if (this.mAppContext == null) {
            Logger2.logErrorRemote("PlatformInfo_Device", "getDeviceId() mAppContext is null cancel");
            return "";
        } else if (this.mAppContext.getContentResolver() == null) {
            Logger2.logErrorRemote("PlatformInfo_Device", "getDeviceId() mAppContext.getContentResolver() return null cancel");
            return "";
        } else {
            if (TextUtils.isEmpty(this.deviceId)) {
                try {
                    synchronized (this) {
                        this.deviceId = Settings.System.getString(this.mAppContext.getContentResolver(), "android_id");
                    }
                } catch (Exception e) {
                    Logger2.logInfoRemote("PlatformInfo_Device", "getDeviceId() error " + e.getMessage());
                }
            }
            return this.deviceId;
        }
    }

    /**
     * Zero works as the not-read marker, so the metrics are read again for as long as they report
     * 0.
     */
    public int getDensityDpi() {
        if (this.mAppContext == null) {
            Logger2.logErrorRemote("PlatformInfo_Device", "getDensityDpi() but mAppContext is null return 0");
            return 0;
        }
        if (this.densityDpi == 0) {
            synchronized (this) {
                this.densityDpi = this.mAppContext.getResources().getDisplayMetrics().densityDpi;
            }
        }
        return this.densityDpi;
    }

    /**
     * Not cached: each call asks the callback again and falls back to the deviceType field.
     */
    public int getDeviceType() {
        WeakReference<PlatformInfoCallback> weakReference = this.deviceInfoCallback;
        PlatformInfoCallback platformInfoCallback = null;
        if (weakReference != null) {
            platformInfoCallback = weakReference.get();
        }
        if (platformInfoCallback != null) {
            Logger2.logInfoRemote("PlatformInfo_Device", "getDeviceType() get from callback");
            return platformInfoCallback.getDeviceType();
        }
        Logger2.logInfoRemote("PlatformInfo_Device", "getDeviceType() deviceInfoCallBack is null return default " + this.deviceType);
        return this.deviceType;
    }

    /**
     * From API 29 on it returns "" without touching the store or telephony. Below that it prefers
     * the stored value, then makes one telephony read for each instance, gated by imeiFetched.
     * That read stores IMEI and IMSI together, so a later getImsi can find its value in the store.
     */
    public String getImei() {
        String imei;
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        String cached = LoggerHolder.getString("vb_platformInfo_imei", "");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        if (this.imeiFetched) {
            return "";
        }
        imei = updateDeviceIdentifiers().imei;
        this.imeiFetched = true;
        return imei;
    }

    /**
     * Mirrors getImei, using the IMSI key and imsiFetched.
     */
    public String getImsi() {
        String imsi;
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        String cached = LoggerHolder.getString("vb_platformInfo_imsi", "");
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        if (this.imsiFetched) {
            return "";
        }
        imsi = updateDeviceIdentifiers().imsi;
        this.imsiFetched = true;
        return imsi;
    }

    /**
     * Copies Build.MANUFACTURER into the field on the first call while the field is empty.
     */
    public String getManufacturer() {
        if (TextUtils.isEmpty(this.manufacturer)) {
            synchronized (this) {
                this.manufacturer = Build.MANUFACTURER;
            }
        }
        return this.manufacturer;
    }

    public String getModel() {
        if (TextUtils.isEmpty(this.model)) {
            synchronized (this) {
                this.model = Build.MODEL;
            }
        }
        return this.model;
    }

    /**
     * Checks again inside the lock so a thread that waited does not measure again; one
     * updateScreenSize call fills both width and height.
     */
    public int getScreenHeight() {
        if (this.screenHeight == 0) {
            synchronized (this.screenLock) {
                if (this.screenHeight == 0) {
                    updateScreenSize();
                }
            }
        }
        return this.screenHeight;
    }

    public int getScreenWidth() {
        if (this.screenWidth == 0) {
            synchronized (this.screenLock) {
                if (this.screenWidth == 0) {
                    updateScreenSize();
                }
            }
        }
        return this.screenWidth;
    }

    /**
     * Builds a multi-line dump and, as a side effect, runs every lazy read, including a possible
     * telephony query, full-screen measurement and UI size writes to the store.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("IMEI=").append(getImei()).append("\n IMSI=").append(getImsi())
                .append("\n DeviceId=").append(getDeviceId2()).append("\n Model=").append(getModel())
                .append("\n DeviceType=").append(getDeviceType()).append("\n Manufacturer=").append(getManufacturer())
                .append("\n DensityDpi=").append(getDensityDpi()).append("\n ScreenWidth=").append(getScreenWidth())
                .append("\n ScreenHeight=").append(getScreenHeight()).append("\n FullScreenWidth=");
        // full screen size is measured lazily on first use
        if (this.fullScreenWidth == 0) {
            // Checks again under the lock, as the screen-size getters do.
            synchronized (this.screenLock) {
                if (this.fullScreenWidth == 0) {
                    updateFullScreenSize();
                }
            }
        }
        builder.append(this.fullScreenWidth).append("\n FullScreenHeight=");
        // The width branch normally fills the height too, so this measures again only if the
        // height is still 0.
        if (this.fullScreenHeight == 0) {
            synchronized (this.screenLock) {
                if (this.fullScreenHeight == 0) {
                    updateFullScreenSize();
                }
            }
        }
        // Each UI size getter runs twice, once for the int value and once for the enum's string
        // form, so the callback is asked twice.
        return builder.append(this.fullScreenHeight).append("\n MaxUiSizeByUiSizeType=").append(getMaxUiSizeType().value)
                .append("\n CurrentWindowUiSizeByUiSizeType=").append(getCurrentWindowUiSizeType().value)
                .append("\n MaxUiSizeByUiSizeType=").append(getMaxUiSizeType())
                .append("\n CurrentWindowUiSizeByUiSizeType=").append(getCurrentWindowUiSizeType()).toString();
    }

    /**
     * Pair returned by updateDeviceIdentifiers; each field is "" when its value could not be read.
     */
    public static class DeviceIds {
        public String imei;
        public String imsi;

        public DeviceIds(String str, String str2) {
            this.imei = str;
            this.imsi = str2;
        }
    }

    /**
     * On API 23 and later it checks READ_PHONE_STATE for this process; 0 is PERMISSION_GRANTED.
     * Below 23 the permission counts as granted. With the permission it reads the IMEI (getImei on
     * API 26 and later, getDeviceId before that) and the subscriber ID. Nulls become "", and only
     * non-empty values are stored, so a failed read never overwrites a cached one.
     */
    public final DeviceIds updateDeviceIdentifiers() {
        String imei = null;
        String subscriberId;
        TelephonyManager telephonyManager;
        if (this.mAppContext == null) {
            Logger2.logErrorRemote("PlatformInfo_Device", "updateDeviceIMESAndIMSI() mAppContext is null cancel");
            return new DeviceIds("", "");
        }
        try {
            // from API 23 on, READ_PHONE_STATE has to be granted at runtime
            boolean granted = true;
            if (Build.VERSION.SDK_INT >= 23) {
                granted = false;
                if (!TextUtils.isEmpty("android.permission.READ_PHONE_STATE")) {
                    try {
                        if (this.mAppContext.checkPermission("android.permission.READ_PHONE_STATE", Process.myPid(), Process.myUid()) == 0) {
                            granted = true;
                        }
                    } catch (Exception e) {
                        Logger2.logErrorRemote("PlatformInfo_Device", "checkPermission() error " + e.getMessage());
                    }
                }
            }
            if (granted) {
                // "phone" is the TelephonyManager service name.
                telephonyManager = (TelephonyManager) this.mAppContext.getSystemService("phone");
            } else {
                telephonyManager = null;
            }
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    imei = telephonyManager.getImei();
                } else {
                    imei = telephonyManager.getDeviceId();
                }
                subscriberId = telephonyManager.getSubscriberId();
            } else {
                subscriberId = null;
            }
        } catch (Throwable th) {
            Logger2.logInfoRemote("PlatformInfo_Device", "updateDeviceIMESAndIMSI() error " + th.getMessage());
            // An IMEI read before the failure is kept; only the subscriber ID is reset.
            subscriberId = null;
        }
        if (imei == null) {
            imei = "";
        }
        if (subscriberId == null) {
            subscriberId = "";
        }
        if (!TextUtils.isEmpty(imei)) {
            LoggerHolder.putString("vb_platformInfo_imei", imei, true);
        }
        if (!TextUtils.isEmpty(subscriberId)) {
            LoggerHolder.putString("vb_platformInfo_imsi", subscriberId, true);
        }
        return new DeviceIds(imei, subscriberId);
    }
}
