/*
 * Creates and holds one process-wide Tencent object per app id, sends activity results back to
 * listeners, stores the device-model permission choice, clears saved login data, and builds shares
 * to QQ and Qzone. createInstance builds the object, whose constructor fills the ReportManager
 * identity fields and sets up device info. It then checks that the host manifest declares the two
 * required activities, and only after that hands an ApiClient to ConfigManager and loads
 * configuration. The static instance, authorities and permissionGranted fields are shared by every
 * caller; getAuthorities and createInstanceWithAuthorities depend on createInstance having run.
 * shareToQzone checks and rewrites the share bundle, then opens an mqqapi URL, falls back to
 * QqShare, or shows a download dialog, depending on the installed QQ version.
 */
package callback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.PlayerChannelHelpers;
import android.text.TextUtils;
import android.util.Base64;

import a3.LogFormatter;
import androidx.activity.result.d_2;
import com.tencent.open.b.c_2;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import e8.DownloadDialog;
import f8.ConfigManager;
import g8.ReportManager;
import h6.ActionHandler;
import openlog.OpenLog;
import j8.ActionUtils;
import config.ApiClient;
import j8.AppContext;
import j8.CommonUtils;
import j8.DeviceInfo2;
import view.Logger2;
import ld.AppCacheHolder;
import app.auth.AuthConfig;
import app.auth.Session;
import report.ShareReporter;
import u6.ListenerManager;
import v6.QqShare;
import v6.QzoneShare;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /**
     * Singleton shared by every caller. createInstance replaces it when a different app id
     * arrives, and logs the old one out first.
     */
    public static Tencent instance;
    /**
     * Set only through createInstanceWithAuthorities. shareToQQ checks whether it is empty, and
     * getAuthorities returns it when the app id matches.
     */
    public String authorities;
    public final AuthConfig config;

    /**
     * Written only by setPermissionGrantedModel. A true request with a blank model is stored as
     * false.
     */
    public static boolean permissionGranted;

    /**
     * The application context goes into AppContext.context first, because the report setup below
     * reads the package name and app context through AppContext.
     */
    public Tencent(String appId, Context context) {
        AppContext.context = context.getApplicationContext();
        OpenLog.debug("openSDK_LOG.QQAuth", "QQAuth -- createInstance() --start");
        AuthConfig authConfig = new AuthConfig(appId, context);
        OpenLog.debug("openSDK_LOG.QQAuth", "QQAuth -- createInstance()  --end");
        this.config = authConfig;

        // Copies app name, version, package, QQ install flag and QQ version into the shared
        // ReportManager, so that later reports carry them.
        ReportManager reportManager = ReportManager.getInstance();
        Objects.requireNonNull(reportManager);
        OpenLog.debug("AttaReporter", "init");
        reportManager.appId = appId;
        ConcurrentHashMap<String, ActionHandler> handlers = ActionUtils.handlers;
        reportManager.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        reportManager.appVer = CommonUtils.getAppVersion(context, AppContext.getPackageName());
        reportManager.pkgName = AppContext.getPackageName();
        // Stored as the string "1" or "0", not as a boolean, because it is written straight into
        // report maps.
        reportManager.qqInstalled = ActionUtils.isQqInstalled(context) ? "1" : "0";
        CommonUtils.loadQqVersion(context, "com.tencent.mobileqq");
        reportManager.qqVer = CommonUtils.qqVersion;
        // Drains reports that were queued before the identity fields were known. Each one removed
        // from the front gets appid, app name, version, package, QQ data and openid written in,
        // then moves to reports in its original order.
        while (!reportManager.dirtyReports.isEmpty()) {
            c_2 report = (c_2) reportManager.dirtyReports.remove(0);
            report.b.put("appid", reportManager.appId);
            report.b.put("app_name", reportManager.appName);
            report.b.put("app_ver", reportManager.appVer);
            report.b.put("pkg_name", reportManager.pkgName);
            report.b.put("qq_install", reportManager.qqInstalled);
            report.b.put("qq_ver", reportManager.qqVer);
            report.b.put("openid", reportManager.openId);
            // Joins the report's time value with app id and openid using underscores. For example,
            // time "t", appid "123" and openId "x" give "t_123_x". A null openId shows up as the
            // text "null".
            report.b.put("time_appid_openid", ((String) report.b.get("time")) + "_" + reportManager.appId + "_" + reportManager.openId);
            OpenLog.debug("AttaReporter", "fixDirtyData--------------------------" + report);
            reportManager.reports.add(report);
        }
        // Removes the sdk_report.db database on every construction. This is skipped when no app
        // context has been set.
        Context appContext = AppContext.getAppContext();
        if (appContext != null) {
            appContext.deleteDatabase("sdk_report.db");
        }
        // Device info is set up for every new instance, so that buildModel is loaded before
        // setPermissionGranted reads it.
        DeviceInfo2 deviceInfo2 = DeviceInfo2.DeviceInfoHolder.instance;
        deviceInfo2.init(context);
    }

    /**
     * Sends the name and a single value to ReportManager, with an empty detail string.
     */
    public static void reportSimple(String str, Object obj) {
        ReportManager.getInstance().report(str, "", obj, null);
    }

    /**
     * Turns key/value pairs into "k:v|k:v". For example, ("appid", "123", "x", 5) gives
     * "appid:123|x:5". Zero arguments or an odd count drop all of them, and an empty detail is
     * reported.
     */
    public static void reportWithParams(String str, Object... params) {
        String str2 = "";
        if (params.length != 0 && params.length % 2 == 0) {
            StringBuilder sb2 = new StringBuilder();
            for (int i2 = 0; i2 < params.length; i2 += 2) {
                if (i2 > 0) {
                    sb2.append('|');
                }
                sb2.append(params[i2]);
                sb2.append(':');
                sb2.append(params[i2 + 1]);
            }
            str2 = sb2.toString();
        }
        ReportManager.getInstance().report(str, str2, "", null);
    }

    /**
     * The method is synchronized and also locks Tencent.class inside, which is the same lock for a
     * static method. An empty app id returns null and leaves instance untouched. The same app id
     * reuses the existing object. A different one calls logout on the old object and builds a new
     * one.
     */
    public static synchronized Tencent createInstance(String str, Context context) {
        Tencent tencent;
        synchronized (Tencent.class) {
            AppContext.context = context.getApplicationContext();
            OpenLog.debug("openSDK_LOG.Tencent", "createInstance()  -- start, appId = " + str);
            if (TextUtils.isEmpty(str)) {
                OpenLog.warn("openSDK_LOG.Tencent", "appId should not be empty!");
                tencent = null;
            } else {
                Tencent tencent2 = instance;
                if (tencent2 == null) {
                    tencent2 = new Tencent(str, context);
                    instance = tencent2;
                } else if (!str.equals(tencent2.getAppId())) {
                    instance.logout();
                    tencent2 = new Tencent(str, context);
                    instance = tencent2;
                }
                // instance has already been assigned by this point, so a failed manifest check
                // returns null here while getAuthorities still sees the new object.
                if (!checkActivities(context, str)) {
                    tencent = null;
                } else {
                    reportWithParams("createInstance", "appid", str);
                    // The ApiClient is assigned to ConfigManager before load() is called, and
                    // configuration loads only when the manifest check passed.
                    ApiClient create = ApiClient.getInstance(context, str);
                    ConfigManager instance2 = ConfigManager.getInstance();
                    instance2.apiClient = create;
                    instance2.load();
                    OpenLog.debug("openSDK_LOG.Tencent", "createInstance()  -- end");
                    tencent = instance;
                }
            }
        }
        return tencent;
    }

    /**
     * Finds the listener by mapping reqcode to an action name and looking it up in
     * ListenerManager. A registered listener takes precedence over the one passed in. The method
     * returns false only when neither exists; every other path ends with a listener callback or a
     * plain return true.
     */
    public static boolean onActivityResultData(int reqcode, int resultcode, Intent intent, ReshubListener listener) {
        StringBuilder builder = PlayerChannelHelpers.j("onActivityResultData() reqcode = ", reqcode, ", resultcode = ", resultcode, ", data = null ? ");
        builder.append(intent == null);
        builder.append(", listener = null ? ");
        builder.append(listener == null);
        OpenLog.debug("openSDK_LOG.Tencent", builder.toString());
        reportWithParams("onActivityResultData", "requestCode", Integer.valueOf(reqcode), "resultCode", Integer.valueOf(resultcode));
        ListenerManager instance2 = ListenerManager.getInstance();
        Objects.requireNonNull(instance2);
        OpenLog.debug("openSDK_LOG.UIListenerManager", "onActivityResult req=" + reqcode + " res=" + resultcode);
        String action = ActionUtils.getAction(reqcode);
        String str = "";
        ReshubListener listener2;
        if (action == null) {
            OpenLog.warn("openSDK_LOG.UIListenerManager", "getListner action is null! rquestCode=" + reqcode);
            listener2 = null;
        } else {
            listener2 = instance2.getListener(action);
        }
        if (listener2 == null) {
            if (listener == null) {
                OpenLog.warn("openSDK_LOG.UIListenerManager", "onActivityResult can't find the listener");
                return false;
            }
            // Request codes 11101, 11105 and 11106 only log a warning here. The caller's listener
            // is still used afterwards.
            if (reqcode == 11101) {
                str = "登录的接口回调不能重新构建，暂时无法提供，先记录下来这种情况是否存在";
                OpenLog.warn("openSDK_LOG.UIListenerManager", str);
            } else if (reqcode == 11105) {
                str = "Social Api 的接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在";
                OpenLog.warn("openSDK_LOG.UIListenerManager", str);
            } else if (reqcode == 11106) {
                str = "Social Api 的H5接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在";
                OpenLog.warn("openSDK_LOG.UIListenerManager", str);
            }
        } else {
            listener = listener2;
        }
        // -1 is Activity.RESULT_OK. Any other result code falls through to onStart at the end, the
        // same callback the share branch uses for the result "cancel".
        if (resultcode == -1) {
            ErrorInfo errorInfo = null;
            // A successful result without an intent is reported to onReport as error -6.
            if (intent == null) {
                errorInfo = new ErrorInfo(-6, "onActivityResult intent data is null.", "onActivityResult intent data is null.");
            } else {
                String action2 = intent.getStringExtra("key_action");
                JSONObject jSONObject = new JSONObject();
                // Login results treat key_error_code 0, the default when the extra is absent, as
                // success. The key_response text is parsed with CommonUtils.parseJson. A missing
                // response gives an empty JSONObject, and a parse failure passes -4 and the raw
                // text to d_2.p.
                if ("action_login".equals(action2)) {
                    int intExtra = intent.getIntExtra("key_error_code", 0);
                    if (intExtra == 0) {
                        String bundleString = intent.getStringExtra("key_response");
                        if (bundleString != null) {
                            try {
                                listener.onResult(CommonUtils.parseJson(bundleString));
                                return true;
                            } catch (JSONException e) {
                                d_2.p(-4, "服务器返回数据格式有误!", bundleString, listener);
                                OpenLog.error("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, json error", e);
                                return true;
                            }
                        } else {
                            OpenLog.info("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onComplete");
                            listener.onResult(jSONObject);
                            return true;
                        }
                    } else {
                        OpenLog.warn("openSDK_LOG.UIListenerManager", "OpenUi, onActivityResult, onError = " + intExtra);
                        errorInfo = new ErrorInfo(intExtra, intent.getStringExtra("key_error_msg"), intent.getStringExtra("key_error_detail"));
                    }
                } else if ("action_share".equals(action2) || "action_request_avatar".equals(action2) || "action_request_dynamic_avatar".equals(action2) || "action_request_set_emotion".equals(action2) || "guildOpen".equals(action2)) {
                    String stringExtra = intent.getStringExtra("result");
                    String stringExtra2 = intent.getStringExtra("response");
                    if ("cancel".equals(stringExtra)) {
                        listener.onStart();
                        return true;
                    } else if ("error".equals(stringExtra)) {
                        errorInfo = new ErrorInfo(-6, "unknown error", PlayerChannelHelpers.g(stringExtra2, ""));
                    } else if ("complete".equals(stringExtra)) {
                        try {
                            if (stringExtra2 == null) {
                                stringExtra2 = "{\"ret\": 0}";
                            }
                            JSONObject jSONObject2 = new JSONObject(stringExtra2);
                            listener.onResult(jSONObject2);
                            return true;
                        } catch (JSONException e2) {
                            OpenLog.error("openSDK_LOG.UIListenerManager", "JSONException", e2);
                            errorInfo = new ErrorInfo(-4, "json error", PlayerChannelHelpers.g(stringExtra2, ""));
                        }
                    } else {
                        return true;
                    }
                } else {
                    // All other actions use the same error-code test as login. Here, though, a
                    // JSON parse failure becomes ErrorInfo -4 sent through onReport, not through
                    // d_2.p.
                    int intExtra2 = intent.getIntExtra("key_error_code", 0);
                    if (intExtra2 != 0) {
                        errorInfo = new ErrorInfo(intExtra2, intent.getStringExtra("key_error_msg"), intent.getStringExtra("key_error_detail"));
                    } else {
                        String stringExtra3 = intent.getStringExtra("key_response");
                        if (stringExtra3 == null) {
                            listener.onResult(jSONObject);
                            return true;
                        }
                        try {
                            listener.onResult(CommonUtils.parseJson(stringExtra3));
                            return true;
                        } catch (JSONException e3) {
                            errorInfo = new ErrorInfo(-4, "服务器返回数据格式有误!", stringExtra3);
                        }
                    }
                }
            }
            // Reached only with errorInfo set, because every success path above has already
            // returned.
            listener.onReport(errorInfo);
            return true;
        }
        listener.onStart();
        return true;
    }

    /**
     * When granted, the cached buildModel is used, with Build.MODEL as the fallback if it is null
     * or empty. When revoked, an empty model is passed, which clears the stored value.
     */
    public static void setPermissionGranted(boolean z2) {
        String str;
        if (z2) {
            DeviceInfo2 deviceInfo2 = DeviceInfo2.DeviceInfoHolder.instance;
            deviceInfo2.init(AppContext.getAppContext());
            str = deviceInfo2.buildModel;
            if (str == null || str.isEmpty()) {
                str = Build.MODEL;
            }
        } else {
            str = "";
        }
        setPermissionGrantedModel(z2, str);
    }

    /**
     * A true flag with a null or blank model is turned into false with a null model. A false flag
     * always nulls the model. Example: (true, "  ") logs a warning, stores false, and removes
     * build_model.
     */
    public static void setPermissionGrantedModel(boolean z2, String str) {
        if (z2) {
            if (str == null || str.trim().isEmpty()) {
                OpenLog.warn("openSDK_LOG.Tencent", "setIsPermissionGranted error! model= [" + str + "]");
                str = null;
                z2 = false;
            }
        } else {
            str = null;
        }
        permissionGranted = z2;
        DeviceInfo2 deviceInfo2 = DeviceInfo2.DeviceInfoHolder.instance;
        Context appContext = AppContext.getAppContext();
        SharedPreferences.Editor edit;
        // A non-blank model equal to the cached buildModel returns early with nothing written. A
        // new model is cached, then saved under build_model in device_info_file. Without an app
        // context, only the in-memory value changes.
        if (str != null && !str.trim().isEmpty()) {
            String str2 = deviceInfo2.buildModel;
            if (str2 != null && str2.equals(str)) {
                return;
            }
            deviceInfo2.buildModel = str;
            if (appContext == null) {
                return;
            }
            edit = appContext.getSharedPreferences("device_info_file", 0).edit().putString("build_model", deviceInfo2.buildModel);
        } else {
            // A blank model resets the cache to "" and deletes the stored key, so a later read
            // finds no saved model.
            deviceInfo2.buildModel = "";
            if (appContext == null) {
                return;
            }
            edit = appContext.getSharedPreferences("device_info_file", 0).edit().remove("build_model");
        }
        edit.apply();
    }

    /**
     * Reads the app id from the session. Each call also sends a report, including the calls
     * createInstance and getAuthorities make while comparing app ids.
     */
    public String getAppId() {
        String str = this.config.session.appId;
        OpenLog.debug("openSDK_LOG.Tencent", "getAppId() appid =" + str);
        reportSimple("getAppId", str);
        return str;
    }

    /**
     * Clears the in-memory token (null, with expiry "0") and openid first. Then it deletes the
     * saved token and expiry entries for this app id from the Session preferences. apply() writes
     * them asynchronously.
     */
    public void logout() {
        OpenLog.debug("openSDK_LOG.Tencent", "logout()");
        reportWithParams("logout", new Object[0]);
        this.config.session.setToken(null, "0");
        this.config.session.setOpenId(null);
        Session session = this.config.session;
        String str = session.appId;
        Objects.requireNonNull(session);
        SharedPreferences.Editor edit = Session.getPreferences().edit();
        edit.remove(Session.getTokenKey(str));
        edit.remove(Session.getTokenKey(str));
        edit.remove(Session.getExpiresKey(str));
        edit.apply();
        OpenLog.debug("QQToken", "removeSession sucess");
    }

    /**
     * An empty authorities value reports error code -19 to the listener. Sharing is handed to
     * QqShare with the current session.
     */
    public void shareToQQ(Activity activity, Bundle params, ReshubListener listener) {
        OpenLog.debug("openSDK_LOG.Tencent", "shareToQQ()");
        reportWithParams("shareToQQ", new Object[0]);
        if (TextUtils.isEmpty(this.authorities)) {
            listener.onError(-19);
        }
        new QqShare(this.config.session).share(activity, params, listener);
    }

    /**
     * Checks the bundle in a fixed order: share type, SD card, targetUrl presence, targetUrl
     * format, title, then images. Every rejection before launch returns after d_2.p and, in most
     * cases, a LogFormatter.report call with 4.
     */
    public void shareToQzone(Activity activity, Bundle bundle, ReshubListener listener) {
        OpenLog.debug("openSDK_LOG.Tencent", "shareToQzone()");
        reportWithParams("shareToQzone", new Object[0]);
        QzoneShare qzoneShare = new QzoneShare(this.config.session);
        OpenLog.debug("openSDK_LOG.QzoneShare", "shareToQzone() -- start");
        // A true result from AppCacheHolder.checkListener ends the share before the bundle is
        // read.
        if (AppCacheHolder.checkListener("openSDK_LOG.QzoneShare", listener)) {
            return;
        }
        String string = bundle.getString("title");
        String string2 = bundle.getString("summary");
        String string3 = bundle.getString("targetUrl");
        String string4 = bundle.getString("mini_program_appid");
        String string5 = bundle.getString("mini_program_path");
        ArrayList<String> stringArrayList = bundle.getStringArrayList("imageUrl");
        // The installed app label wins over the bundle's appName. Labels over 20 characters are
        // cut to 20 and given "...", so a 25-character label becomes 23 characters.
        String appName = CommonUtils.getAppName(activity);
        if (appName == null) {
            appName = bundle.getString("appName");
        } else if (appName.length() > 20) {
            appName = appName.substring(0, 20) + "...";
        }
        int i2 = bundle.getInt("req_type");
        OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() get SHARE_TO_QZONE_KEY_TYPE: " + i2);
        // This reduces to req_type 5 giving shareType "2", and every other type giving "1". That
        // value is later passed into the share reports.
        if (i2 != 1 && i2 == 5) {
            qzoneShare.shareType = "2";
        } else {
            qzoneShare.shareType = "1";
        }
        // Type 1 needs both title and targetUrl. Type 5 is rejected with -5. Type 7 needs a mini
        // program appid and path, but no title or URL.
        if (i2 == 1) {
            OpenLog.warn("openSDK_LOG.QzoneShare", "-->shareToQzone, SHARE_TO_QZONE_TYPE_IMAGE_TEXT needTitle = true");
            qzoneShare.needTargetUrl = true;
            qzoneShare.needTitle = true;
        } else if (i2 == 5) {
            d_2.p(-5, "请选择支持的分享类型", null, listener);
            OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() error--end请选择支持的分享类型");
            LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
            return;
        } else if (i2 == 7) {
            if (TextUtils.isEmpty(string4) || TextUtils.isEmpty(string5)) {
                d_2.p(-5, "传入参数有误!", "appid or path empty.", listener);
                return;
            }
            qzoneShare.needTitle = false;
            qzoneShare.needTargetUrl = false;
        } else {
            // For other types, targetUrl is optional only when title and summary are both empty
            // and images exist. If all three are empty, a title is generated from appName and
            // targetUrl becomes required.
            if (CommonUtils.isEmpty(string) && CommonUtils.isEmpty(string2)) {
                if (stringArrayList == null || stringArrayList.size() == 0) {
                    string = strings.LogFormatter.join("来自", appName, "的分享");
                    qzoneShare.needTargetUrl = true;
                } else {
                    qzoneShare.needTargetUrl = false;
                }
            } else {
                qzoneShare.needTargetUrl = true;
            }
            OpenLog.warn("openSDK_LOG.QzoneShare", "-->shareToQzone, default needTitle = true, shareType = " + i2);
            qzoneShare.needTitle = true;
        }
        // The SD card check applies only when QQ is older than 4.5.0. The targetUrl checks run
        // only when the type set needTargetUrl.
        if (!CommonUtils.isSdcardAvailable() && CommonUtils.isQqVersionBelow(activity, "4.5.0")) {
            d_2.p(-6, "分享图片失败，检测不到SD卡!", null, listener);
            OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() sdcard is null--end");
            LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
        } else if (qzoneShare.needTargetUrl && TextUtils.isEmpty(string3)) {
            d_2.p(-5, "targetUrl为必填项，请补充后分享", null, listener);
            OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() targetUrl null error--end");
            LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
        } else if (qzoneShare.needTargetUrl && !CommonUtils.isValidUrl(string3)) {
            d_2.p(-5, "targetUrl有误", null, listener);
            OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() targetUrl error--end");
            LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
        } else if (!qzoneShare.needTitle || !CommonUtils.isEmpty(string)) {
            // Long text is cut before it is passed on: titles over 200 characters and summaries
            // over 600, through CommonUtils.truncate.
            if (!CommonUtils.isEmpty(string) && string.length() > 200) {
                bundle.putString("title", CommonUtils.truncate(string, 200, null, null));
            }
            if (!CommonUtils.isEmpty(string2) && string2.length() > 600) {
                bundle.putString("summary", CommonUtils.truncate(string2, 600, null, null));
            }
            if (!TextUtils.isEmpty(appName)) {
                bundle.putString("appName", appName);
            }
            // Filters the image list in place. After a removal, i3 is decremented so the element
            // that shifted into that slot is checked next. For example, [bad, good] removes bad,
            // then tests good at index 0. If every entry is invalid, the share fails with -6.
            if (stringArrayList != null && stringArrayList.size() != 0) {
                int i3 = 0;
                while (i3 < stringArrayList.size()) {
                    String str2 = stringArrayList.get(i3);
                    if (!CommonUtils.isValidUrl(str2) && !CommonUtils.isLocalFile(str2)) {
                        stringArrayList.remove(i3);
                        i3--;
                    }
                    i3++;
                }
                if (stringArrayList.size() == 0) {
                    d_2.p(-6, "非法的图片地址!", null, listener);
                    OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() MSG_PARAM_IMAGE_URL_FORMAT_ERROR--end");
                    LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
                    return;
                }
                bundle.putStringArrayList("imageUrl", stringArrayList);
            }
            // QQ 4.6.0 or newer gets the mqqapi share URL built from the rewritten bundle.
            if (!CommonUtils.isQqVersionBelow(activity, "4.6.0")) {
                OpenLog.debug("openSDK_LOG.QzoneShare", "shareToQzone() qqver greater than 4.6.0");
                OpenLog.debug("openSDK_LOG.QzoneShare", "doshareToQzone() --start");
                StringBuffer stringBuffer = new StringBuffer("mqqapi://share/to_qzone?src_type=app&version=1&file_type=news");
                ArrayList<String> stringArrayList2 = bundle.getStringArrayList("imageUrl");
                String string6 = bundle.getString("title");
                String string7 = bundle.getString("summary");
                String string8 = bundle.getString("targetUrl");
                String string9 = bundle.getString("audio_url");
                // req_type is read again here with a default of 1, so a bundle without it is sent
                // as type 1.
                int i4 = bundle.getInt("req_type", 1);
                String string10 = bundle.getString("appName");
                String string11 = bundle.getString("mini_program_appid");
                String string12 = bundle.getString("mini_program_path");
                String string13 = bundle.getString("mini_program_type");
                int i5 = bundle.getInt("cflag", 0);
                String string14 = bundle.getString("share_qq_ext_str");
                String str = "";
                try {
                    // Turns each entry of extMap into a JSON field. An empty map leaves str as "".
                    // Any exception is only logged, and the share goes on without the extra
                    // string.
                    Bundle bundle2 = bundle.getBundle("extMap");
                    if (bundle2 != null) {
                        Set<String> keySet = bundle2.keySet();
                        JSONObject jSONObject = new JSONObject();
                        Iterator<String> it = keySet.iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            jSONObject.put(next, bundle2.get(next));
                        }
                        if (keySet.size() > 0) {
                            str = jSONObject.toString();
                        }
                    }
                } catch (Exception e) {
                    OpenLog.error("openSDK_LOG.QzoneShare", "ShareToQzone()  --error parse extmap", e);
                }
                Session session = qzoneShare.session;
                String str3 = session.appId;
                String openId = session.getOpenId();
                OpenLog.trace("openSDK_LOG.QzoneShare", "openId:" + openId);
                // Only the first image is sent. It is URL-encoded, then Base64-encoded. Entries
                // that fail isValidUrl, local files after the filter, also get an image_uri from
                // CommonUtils.getImageUri when that is non-empty.
                if (stringArrayList2 != null && stringArrayList2.size() > 0) {
                    String str4 = stringArrayList2.get(0);
                    stringBuffer.append("&image_url=" + Base64.encodeToString(CommonUtils.toBytes(URLEncoder.encode(str4)), 2));
                    if (!CommonUtils.isValidUrl(str4)) {
                        String imageUri = CommonUtils.getImageUri(str3, activity, str4);
                        if (!TextUtils.isEmpty(imageUri)) {
                            stringBuffer.append("&image_uri=" + Base64.encodeToString(CommonUtils.toBytes(URLEncoder.encode(imageUri)), 2));
                        }
                    }
                }
                // Text values are Base64-encoded with flag 2, Base64.NO_WRAP, so no line breaks
                // enter the URI. share_id is appended without encoding.
                if (!TextUtils.isEmpty(string6)) {
                    stringBuffer.append("&title=" + Base64.encodeToString(CommonUtils.toBytes(string6), 2));
                }
                if (!TextUtils.isEmpty(string7)) {
                    stringBuffer.append("&description=" + Base64.encodeToString(CommonUtils.toBytes(string7), 2));
                }
                if (!TextUtils.isEmpty(str3)) {
                    stringBuffer.append("&share_id=" + str3);
                }
                if (!TextUtils.isEmpty(string8)) {
                    stringBuffer.append("&url=" + Base64.encodeToString(CommonUtils.toBytes(string8), 2));
                }
                if (!TextUtils.isEmpty(string10)) {
                    stringBuffer.append("&app_name=" + Base64.encodeToString(CommonUtils.toBytes(string10), 2));
                }
                if (!CommonUtils.isEmpty(openId)) {
                    stringBuffer.append("&open_id=" + Base64.encodeToString(CommonUtils.toBytes(openId), 2));
                }
                if (!CommonUtils.isEmpty(string9)) {
                    stringBuffer.append("&audioUrl=" + Base64.encodeToString(CommonUtils.toBytes(string9), 2));
                }
                // req_type and cflag are always appended, even when they hold their defaults of 1
                // and 0.
                stringBuffer.append("&req_type=" + Base64.encodeToString(CommonUtils.toBytes(String.valueOf(i4)), 2));
                if (!TextUtils.isEmpty(string11)) {
                    stringBuffer.append("&mini_program_appid=" + Base64.encodeToString(CommonUtils.toBytes(String.valueOf(string11)), 2));
                }
                if (!TextUtils.isEmpty(string12)) {
                    stringBuffer.append("&mini_program_path=" + Base64.encodeToString(CommonUtils.toBytes(String.valueOf(string12)), 2));
                }
                if (!TextUtils.isEmpty(string13)) {
                    stringBuffer.append("&mini_program_type=" + Base64.encodeToString(CommonUtils.toBytes(String.valueOf(string13)), 2));
                }
                if (!CommonUtils.isEmpty(string14)) {
                    stringBuffer.append("&share_qq_ext_str=" + Base64.encodeToString(CommonUtils.toBytes(string14), 2));
                }
                if (!TextUtils.isEmpty(str)) {
                    stringBuffer.append("&share_qzone_ext_str=" + Base64.encodeToString(CommonUtils.toBytes(str), 2));
                }
                stringBuffer.append("&cflag=" + Base64.encodeToString(CommonUtils.toBytes(String.valueOf(i5)), 2));
                OpenLog.trace("openSDK_LOG.QzoneShare", "doshareToQzone, url: " + stringBuffer.toString());
                Logger2.trackCustomEvent(AppContext.getAppContext(), qzoneShare.session, "requireApi", "shareToNativeQQ");
                // A VIEW intent carries the URL. pkg_name tells the receiver which package started
                // the share.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(stringBuffer.toString()));
                intent.putExtra("pkg_name", activity.getPackageName());
                // When no activity can handle the intent, nothing is launched and the report below
                // records "1" in place of "0".
                boolean canResolve = qzoneShare.canResolve(intent);
                if (CommonUtils.isQqVersionBelow(activity, "4.6.0")) {
                    if (canResolve) {
                        ListenerManager.getInstance().addListener(11104, listener);
                        qzoneShare.startActivity(activity, intent, 11104, null);
                    }
                    OpenLog.debug("openSDK_LOG.QzoneShare", "doShareToQzone() -- QQ Version is < 4.6.0");
                } else {
                    OpenLog.debug("openSDK_LOG.QzoneShare", "doShareToQzone() -- QQ Version is > 4.6.0");
                    // Removes any listener saved under "shareToQzone" before the launch with
                    // request code 10104.
                    if (ListenerManager.getInstance().removeListener("shareToQzone", listener) != null) {
                        OpenLog.debug("openSDK_LOG.QzoneShare", "doShareToQzone() -- do listener onCancel()");
                    }
                    if (canResolve) {
                        qzoneShare.startActivityForResult(activity, 10104, intent, false);
                    }
                }
                ShareReporter instance2 = ShareReporter.getInstance();
                Session session2 = qzoneShare.session;
                if (canResolve) {
                    instance2.report(session2.openId, session2.appId, "ANDROIDQQ.SHARETOQZ.XX", "11", "3", "0", qzoneShare.shareType, "0", "1", "0");
                } else {
                    instance2.report(session2.openId, session2.appId, "ANDROIDQQ.SHARETOQZ.XX", "11", "3", "1", qzoneShare.shareType, "0", "1", "0");
                }
                ShareReporter instance3 = ShareReporter.getInstance();
                Objects.requireNonNull(qzoneShare.session);
                String.valueOf(4);
                SystemClock.elapsedRealtime();
                Objects.requireNonNull(instance3);
                OpenLog.debug("openSDK_LOG", "doShareToQzone() --end");
            } else if (ActionUtils.compareVersion(activity, "4.2.0") < 0 || ActionUtils.compareVersion(activity, "4.6.0") >= 0) {
                OpenLog.verbose("openSDK_LOG.QzoneShare", "shareToQzone() qqver below 4.2.0, will show download dialog");
                new DownloadDialog(activity, "", qzoneShare.getDownloadUrl(""), null, qzoneShare.session).show();
            } else {
                OpenLog.verbose("openSDK_LOG.QzoneShare", "shareToQzone() qqver between 4.2.0 and 4.6.0, will use qqshare");
                QqShare qqShare = new QqShare(qzoneShare.session);
                // The QqShare fallback receives the first image as imageLocalUrl.
                if (stringArrayList != null && stringArrayList.size() > 0) {
                    String str5 = stringArrayList.get(0);
                    if (i2 == 5 && !CommonUtils.isLocalFile(str5)) {
                        d_2.p(-6, "手Q版本过低，纯图分享不支持网路图片", null, listener);
                        OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone()手Q版本过低，纯图分享不支持网路图片");
                        LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
                        return;
                    }
                    bundle.putString("imageLocalUrl", str5);
                }
                // cflag is forced to 1 for QQ 4.5.0 or newer before the bundle goes to QqShare.
                if (!CommonUtils.isQqVersionBelow(activity, "4.5.0")) {
                    bundle.putInt("cflag", 1);
                }
                qqShare.share(activity, bundle, listener);
            }
            OpenLog.debug("openSDK_LOG.QzoneShare", "shareToQzone() --end");
        } else {
            // Reached when a title is required but still empty after the defaults above.
            d_2.p(-6, "title不能为空!", null, listener);
            OpenLog.warn("openSDK_LOG.QzoneShare", "shareToQzone() title is null--end");
            LogFormatter.report(qzoneShare.session, 4, ShareReporter.getInstance());
        }
    }

    /**
     * Looks up both activities in the host package with PackageManager flag 128, GET_META_DATA.
     * NameNotFoundException means the manifest lacks that component. AuthActivity is checked
     * first, and the method returns true only when both are found.
     */
    public static boolean checkActivities(Context context, String str) {
        String str2;
        try {
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.tencent.tauth.AuthActivity");
            context.getPackageManager().getActivityInfo(componentName, 128);
            try {
                ComponentName componentName2 = new ComponentName(context.getPackageName(), "com.tencent.connect.common.AssistActivity");
                context.getPackageManager().getActivityInfo(componentName2, 128);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                str2 = "AndroidManifest.xml 没有检测到com.tencent.connect.common.AssistActivity\n没有在AndroidManifest.xml中检测到com.tencent.connect.common.AssistActivity,请加上com.tencent.connect.common.AssistActivity,详细信息请查看官网文档.\n配置示例如下: \n<activity\n     android:name=\"com.tencent.connect.common.AssistActivity\"\n     android:screenOrientation=\"behind\"\n     android:theme=\"@android:style/Theme.Translucent.NoTitleBar\"\n     android:configChanges=\"orientation|keyboardHidden\">\n</activity>";
            }
        } catch (PackageManager.NameNotFoundException e2) {
            // The message inserts the app id after the tencent scheme prefix, so app id "123"
            // expects scheme "tencent123". The full example snippet is logged as a warning.
            StringBuilder sb2 = new StringBuilder("AndroidManifest.xml 没有检测到com.tencent.tauth.AuthActivity");
            sb2.append(strings.LogFormatter.join("没有在AndroidManifest.xml中检测到com.tencent.tauth.AuthActivity,请加上com.tencent.tauth.AuthActivity,并配置<data android:scheme=\"tencent", str, "\" />,详细信息请查看官网文档."));
            sb2.append("\n配置示例如下: \n<activity\n     android:name=\"com.tencent.tauth.AuthActivity\"\n     android:noHistory=\"true\"\n     android:launchMode=\"singleTask\">\n<intent-filter>\n    <action android:name=\"android.intent.action.VIEW\" />\n    <category android:name=\"android.intent.category.DEFAULT\" />\n    <category android:name=\"android.intent.category.BROWSABLE\" />\n    <data android:scheme=\"tencent");
            sb2.append(str);
            sb2.append("\" />\n</intent-filter>\n</activity>");
            str2 = sb2.toString();
        }
        OpenLog.warn("openSDK_LOG.Tencent", str2);
        return false;
    }

    /**
     * Delegates to createInstance under the same class lock, then stores the authority on the
     * result. The report is sent even when creation returned null.
     */
    public static synchronized Tencent createInstanceWithAuthorities(String appId, Context context, String authority) {
        Tencent created;
        synchronized (Tencent.class) {
            created = createInstance(appId, context);
            OpenLog.debug("openSDK_LOG.Tencent", "createInstance()  -- start, appId = " + appId + ", authorities=" + authority);
            reportWithParams("createInstance_authority", "appid", appId, "authorities", authority);
            if (created != null) {
                created.authorities = authority;
            } else {
                OpenLog.debug("openSDK_LOG.Tencent", "null == tencent set mAuthorities fail");
            }
        }
        return created;
    }

    /**
     * Returns null for an empty app id or no instance. It returns "" when the instance belongs to
     * another app id, and otherwise the stored authorities, which stay null if only createInstance
     * was used.
     */
    public static synchronized String getAuthorities(String appId) {
        String str;
        synchronized (Tencent.class) {
            reportWithParams("getAuthorities", "appid", appId);
            if (TextUtils.isEmpty(appId)) {
                OpenLog.debug("openSDK_LOG.Tencent", "TextUtils.isEmpty(appId)");
                return null;
            }
            Tencent tencent = instance;
            if (tencent == null) {
                OpenLog.debug("openSDK_LOG.Tencent", "sInstance == null");
                return null;
            }
            if (appId.equals(tencent.getAppId())) {
                str = instance.authorities;
            } else {
                str = "";
            }
            return str;
        }
    }
}
