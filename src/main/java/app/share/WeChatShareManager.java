/*
 * Sends share messages to WeChat through its SDK and turns WeChat's replies into success, failure
 * or cancel reports. ShareDispatcher fills shareType, shareData and scene, then either calls
 * sendMessage or sends a business request itself. Each message carries a transaction starting with
 * "VBShareService". When the reply intent is handed in, onResp accepts only replies with that
 * prefix, or the nativeShareToHaokan business reply, then reports the result, clears shareType and
 * finishes the activity held in activityRef. getApi lazily creates the single SDK object that the
 * other methods share.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqlive.modules.vb.share.export.VBShareType;

import app.share2.ShareContent;
import app.share2.TopStoriesShareData;

import share.ShareResult;

import view.Logger2;

import app.upload2.LoggerHolder;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import s8.BaseShareManager;

public class WeChatShareManager extends BaseShareManager implements IWXAPIEventHandler {
    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only logged.
        Logger2.logRemote("NXShare_WeChat_Manager", "onReq()");
    }

    // 回调路由：解析结果类型 → 报告结果 → finish Activity
    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.logRemote("NXShare_WeChat_Manager", "onResp()");
        boolean handleResponse = false;
        boolean isHaokanSuccess = false;
        // A business-view reply counts only when its type is 26 and its businessType matches the
        // request sent by the dispatcher's final branch; its transaction is not checked.
        if (baseResp instanceof WXOpenBusinessView.Resp) {
            WXOpenBusinessView.Resp resp = (WXOpenBusinessView.Resp) baseResp;
            if (resp.getType() == 26) {
                isHaokanSuccess = TextUtils.equals(resp.businessType,"nativeShareToHaokan");
            }
        }
        boolean isVideoResponse;
        if (isHaokanSuccess) {
            isVideoResponse = true;
        } else {
            // Any other reply must carry the prefix set in sendMessage and have type 2. For
            // example, "VBShareService12345" with type 2 passes, while a null reply or an empty
            // transaction fails.
            boolean isTransCorrect = baseResp != null && !TextUtils.isEmpty(baseResp.transaction) && baseResp.transaction.startsWith("VBShareService");
            boolean isMessageResponse = baseResp != null && baseResp.getType() == 2;
            isVideoResponse = isTransCorrect && isMessageResponse;
        }
        if (isVideoResponse) {
            // Code 0 reports success, -2 reports a cancel, and -3 reports a failure carrying only
            // the code. Any other code leaves the reply unhandled, so shareType stays set and the
            // activity stays open.
            int errCode = baseResp.errCode;
            if (0 == errCode) {
                reportSuccess(this.shareType, this.shareData);
                handleResponse = true;
            } else if (-3 == errCode) {
                ShareResult shareResult = new ShareResult();
                shareResult.errCode = errCode;
                reportResult(this.shareType, this.shareData, shareResult);
                handleResponse = true;
            } else if (-2 == errCode) {
                reportCancel(this.shareType, this.shareData);
                handleResponse = true;
            }
        }

        if (handleResponse) {
            // Clearing shareType makes handleWeChatIntent drop any later intent until the next
            // share sets it again.
            shareType = null;
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (null == activity) {
                Logger2.logRemote("NXShare_WeChat_Manager", "activity weakreference listener is released");
                return;
            }
            // An activity that is already finishing or destroyed is left alone, and any throw here
            // is logged, not rethrown.
            try {
                boolean finishing = activity.isFinishing();
                boolean destroyed = activity.isDestroyed();
                if (!finishing && !destroyed) {
                    Logger2.logRemote("NXShare_WeChat_Manager", "activity finish()");
                    activity.finish();
                }
            } catch (Throwable th) {
                String message = th.getMessage();
                Logger2.logRemoteWithThrowable("NXShare_WeChat_Manager", message, th);
            }
        } else {
            Logger2.logRemote("NXShare_WeChat_Manager", "handleResponse() is false");
        }
    }

    /**
     * These fields are written by ShareDispatcher before each send; scene only affects
     * SendMessageToWX requests.
     */
    public IWXAPI api;
    public int scene;
    public WeakReference<Activity> activityRef;
    public VBShareType shareType;
    public ShareContent shareData;

    public WeChatShareManager() {
        tag = "NXShare_WeChat_Manager";
    }

    /**
     * The SDK object is created and registered once, with LoggerHolder.userId passed as the app
     * id; later calls return the same object.
     */
    public IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(LoggerHolder.appContext, LoggerHolder.userId);
            api.registerApp(LoggerHolder.userId);
        }
        return api;
    }

    /**
     * Uses the given bitmap first, then a non-zero drawable id, then the resource id held in
     * LoggerHolder.retryInterval. The chosen bitmap and the size go to
     * BitmapCompressor.convertBitmapToBytes2.
     */
    public byte[] buildThumbData(Bitmap bitmap, int thumbDrawableResId, int size) {
        Bitmap thumbBitmap;
        if (bitmap != null) {
            thumbBitmap = bitmap;
        } else {
            int thumbResId = thumbDrawableResId;
            if (thumbResId != 0) {
                thumbBitmap = BitmapFactory.decodeResource(LoggerHolder.appContext.getResources(), thumbDrawableResId);
            } else {
                thumbBitmap = BitmapFactory.decodeResource(LoggerHolder.appContext.getResources(), LoggerHolder.retryInterval);
            }
        }
        byte[] thumbData = BitmapCompressor.convertBitmapToBytes2(thumbBitmap, size);
        return thumbData;
    }

    // 构建微信好看分享的 JSON 参数：source 包含视频信息 + appVersion
    public final JSONObject buildTopStoriesJson(TopStoriesShareData topStoriesShareData) throws JSONException {
        String storyId = topStoriesShareData.id;
        String title = (String) topStoriesShareData.title;
        String url = topStoriesShareData.url;
        String thumbUrl = topStoriesShareData.thumbUrl;
        String thumbUrl2 = toShareablePath(thumbUrl);
        String description = topStoriesShareData.description;
        int videoLength = topStoriesShareData.videoLength;
        String publisherName = topStoriesShareData.publisherName;
        String publisherHeadUrl = topStoriesShareData.publisherHeadUrl;
        float aspectRatio = topStoriesShareData.aspectRatio;
        String passParam = topStoriesShareData.passParam;
        Context context = LoggerHolder.appContext;
        String versionName = "";
        // If the package lookup throws, appVersion stays "" rather than failing the share.
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.logRemote("NXShare_WeChat_Manager", "shareToWeChat(), id:" + storyId + ","
                + "title:" + title + "," + "url:" + url
                + "," + "thumbUrl:" + thumbUrl2 + "," + "description:" + description
                + "," + "videoLength:" + videoLength + ","
                + "publisherName:" + publisherName + "," + "publisherHeadUrl:" + publisherHeadUrl + ","
                + "aspectRatio:" + aspectRatio + "," + "passParam:" + passParam + "versionName:" + versionName);
        JSONObject baseJsonData = new JSONObject();
        JSONObject sourceJsonData = new JSONObject();

        // Android's JSONObject removes the key when the value is null, so null fields are left out
        // of source. A NaN or infinite aspectRatio throws JSONException to the caller.
        sourceJsonData.put("id", storyId);
        sourceJsonData.put("title", title);
        sourceJsonData.put("url", url);
        sourceJsonData.put("thumbUrl", thumbUrl2);
        sourceJsonData.put("description", description);
        sourceJsonData.put("videoLength", videoLength);
        sourceJsonData.put("mediaName", publisherName);
        sourceJsonData.put("mediaHeadUrl", publisherHeadUrl);
        sourceJsonData.put("aspectRatio", aspectRatio);
        sourceJsonData.put("passParam", passParam);

        baseJsonData.put("source", sourceJsonData);
        baseJsonData.put("type", 1);
        baseJsonData.put("appVersion", versionName);
        return baseJsonData;
    }

    // 判断路径是否需要转换为微信可用的 FileProvider Uri，并授予临时读权限
    public String toShareablePath(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return "";
        }
        boolean isUri;
        try {
            isUri = !TextUtils.isEmpty(Uri.parse(localPath).getScheme());
        } catch (Exception e) {
            Logger2.logRemoteWithThrowable("NXShare_Assistant", "isUri():", e);
            isUri = false;
        }
        if (!isUri) {
            IWXAPI api = getApi();
            int supportApi = api.getWXAppSupportAPI();
            // 微信版本与系统版本均满足时改用 FileProvider Uri
            boolean isSupportFileProvider = supportApi >= 654314752;
            boolean isSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isSupportFileProvider;
            if (isSupport) {
                File file = new File(localPath);
                if (!file.exists()) {
                    return localPath;
                }
                Context context = LoggerHolder.appContext;
                // The authority comes from LoggerHolder.sessionId and must match a FileProvider
                // declared by the app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, LoggerHolder.sessionId, file);
                String packageName = "com.tencent.mm";
                // Read access is granted to the WeChat package so it can open the uri it receives.
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return uri.toString();
            }
        }
        return localPath;
    }

    public final void sendMessage(WXMediaMessage msg) {
        // The transaction is "VBShareService" followed by the current time in milliseconds, for
        // example "VBShareService12345". onResp relies on this prefix to recognise the reply. The
        // scene is the last value the dispatcher set.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        StringBuilder sb = new StringBuilder();
        sb.append("VBShareService");
        long currentTimeMillis = System.currentTimeMillis();
        sb.append(currentTimeMillis);
        String transaction = sb.toString();

        req.transaction = transaction;
        req.message = msg;
        req.scene = this.scene;
        IWXAPI api = getApi();
        boolean result = api.sendReq(req);
        Logger2.logRemote("NXShare_WeChat_Manager", "share result:" + result);
        // Only a refused send is reported here, as -1000; an accepted send is reported later
        // through onResp.
        if (!result) {
            ShareResult shareResult = new ShareResult();
            shareResult.errCode = -1000;
            shareResult.errMsg = "请检查分享参数";
            reportResult(this.shareType, this.shareData, shareResult);
        }
    }
}
