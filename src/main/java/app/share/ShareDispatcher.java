/*
 * Routes a share request by its VBShareType. QQ friend and QZone go through the QQ manager, which
 * launches VBShareQQActivity. WeChat friend, moments and top stories become WeChat SDK requests
 * sent through the dispatcher's own WeChatShareManager. Each failure found before sending is
 * reported at once through reportResult with a negative code, and the method then returns. For
 * WeChat, share stores the type and content on the manager before sending; handleWeChatIntent
 * later hands the reply intent to that same manager, whose onResp reports the outcome and clears
 * the type. Any other share type does nothing.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.qqlive.modules.vb.share.export.VBShareContentDateType;
import com.tencent.qqlive.modules.vb.share.export.VBShareType;
import com.tencent.qqlive.modules.vb.share.impl.VBShareQQActivity;

import app.share2.FileShareData;
import app.share2.ImageShareData;
import app.share2.MiniProgramContent;
import app.share2.ShareCallback;
import app.share2.ShareContent;
import app.share2.TextShareData;
import app.share2.TopStoriesShareData;
import app.share2.WebShareData;

import share.ShareResult;

import view.Logger2;

import app.upload2.LoggerHolder;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

// 按 shareType 路由到 WeChat / QQ 分享管理器
public class ShareDispatcher {
    private ShareDispatcher() {
    }

    /**
     * The holder creates the single dispatcher on first use of the holder class; the private
     * constructor keeps it the only one.
     */
    public static class ShareDispatcherHolder {
        public static final ShareDispatcher instance = new ShareDispatcher();
    }

    // 仅委托 WeChat 回调 intent
    public void handleWeChatIntent(Activity activity, Intent intent) {
        // A null shareType means no WeChat share is waiting for a reply: either none was started,
        // or onResp already handled one and cleared the field. In both cases the intent is
        // dropped.
        if (wechatManager.shareType == null) {
            Logger2.logRemote("NXShare_WeChat_Manager", "type is empty, return");
            return;
        }
        // The activity is held weakly so onResp can finish it after reporting without keeping it
        // alive. The manager is passed as the event handler, so handleIntent delivers the reply to
        // its onResp.
        wechatManager.activityRef = new WeakReference<>(activity);
        wechatManager.getApi().handleIntent(intent, wechatManager);
    }

    /**
     * This is an instance field, so the manager holds the state of one WeChat share at a time; a
     * new share overwrites the type, content and scene left by the previous one.
     */
    public WeChatShareManager wechatManager = new WeChatShareManager();

    public void share(VBShareType vbShareType, ShareContent shareData, ShareCallback listener, Activity activity) {
        // The QQ branch always returns, so QZone and QQFriend never reach the WeChat checks below.
        boolean isQQ = vbShareType == VBShareType.QZone || vbShareType == VBShareType.QQFriend;
        if (isQQ) {
            QqShareManager qqManager = QqShareManager.QqShareManagerHolder.instance;
            // A null listener leaves the previously stored callback in place rather than clearing
            // it. The reference is weak, so the caller must keep the listener alive until the
            // result arrives.
            if (listener != null) {
                qqManager.callbackRef = new WeakReference<>(listener);
            }
            // When QQ is missing, -1001 is reported through the QQ manager, which holds the
            // listener set above, and no activity is started.
            if (!qqManager.isInstalled2()) {
                ShareResult shareResult = new ShareResult();
                shareResult.errMsg = "未安装QQ";
                shareResult.errCode = -1001;
                Logger2.logRemote("NXShare_QQ_Manager", "QQ not installed");
                qqManager.reportResult(vbShareType, shareData, shareResult);
            } else {
                // The activity is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is set below; Android requires that flag when an activity
                // is launched outside an activity context.
                Intent intent = new Intent(LoggerHolder.appContext, VBShareQQActivity.class);
                if (shareData != null) {
                    // Bitmap 不随 Intent 传递
                    ImageShareData imageShareData = shareData.linkContent;
                    // Clearing the thumbnails changes the caller's own ShareContent, so the same
                    // object no longer carries its bitmaps after a QQ share.
                    if (imageShareData != null) {
                        imageShareData.thumbnail = null;
                    }
                    WebShareData web = shareData.webContent;
                    if (web != null) {
                        web.thumbnail = null;
                    }
                }
                // The content type and share type travel as enum names, so the receiving activity
                // must turn them back into enums by name.
                intent.putExtra("SHARE_DATA_TYPE", shareData.contentDateType.name());
                intent.putExtra("SHARE_DATA", shareData);
                intent.putExtra("SHARE_TYPE", vbShareType.name());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoggerHolder.appContext.startActivity(intent);
            }
            return;
        }
        boolean isWX = vbShareType == VBShareType.WeChatMoments || vbShareType == VBShareType.WeChatFriend
                || vbShareType == VBShareType.WeChatTopStories;
        if (isWX) {
            // The same weak-listener rule as the QQ path applies: a null listener keeps the
            // earlier callback.
            if (listener != null) {
                wechatManager.callbackRef = new WeakReference<>(listener);
            }
            boolean isSupportVBShare;
            // getApi creates and registers the SDK object on first use. Any throw there or in the
            // version query counts as unsupported. For example, a support value below 0x21020001,
            // or an exception, leads to the -1001 report.
            try {
                IWXAPI api = wechatManager.getApi();
                int supportApi = api.getWXAppSupportAPI();
                isSupportVBShare = supportApi >= 0x21020001;
            } catch (Throwable th) {
                isSupportVBShare = false;
            }
            if (!isSupportVBShare) {
                ShareResult shareResult = new ShareResult();
                shareResult.errCode = -1001;
                shareResult.errMsg = "未安装微信";
                Logger2.logRemote("NXShare_WeChat_Manager", "WeChat not installed");
                wechatManager.reportResult(vbShareType, shareData, shareResult);
                return;
            }
            // These are saved before the content checks because the reportResult calls below,
            // sendMessage and the later onResp all read shareType and shareData from the manager.
            wechatManager.shareData = shareData;
            wechatManager.shareType = vbShareType;
            // Only friend and moments set the scene; for WeChatTopStories the scene keeps whatever
            // value an earlier share left.
            if (vbShareType == VBShareType.WeChatFriend) {
                wechatManager.scene = SendMessageToWX.Req.WXSceneSession;
            }
            if (vbShareType == VBShareType.WeChatMoments) {
                wechatManager.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // The content type, not the share type, picks the message form; any type not matched
            // by the branches below falls into the final else.
            VBShareContentDateType type = shareData.contentDateType;
            WXMediaMessage.IMediaObject mediaObject = null;
            if (type == VBShareContentDateType.Web) {
                WebShareData web = shareData.webContent;
                String title = (String) web.title;
                String description = web.description;
                String targetUrl = web.url;
                Bitmap thumbBitmap = web.thumbnail;
                int thumbDrawableResId = web.thumbDrawableResId;
                boolean videoStyle = web.videoStyle;
                Logger2.logRemote("NXShare_WeChat_Manager", "shareToWeChat() web, title:" + title
                        + " ,description:" + description + ",isVideoStyle:" + videoStyle + " ,thumbDrawableResId:" + thumbDrawableResId
                        + " , isThumbBitmap null:" + (thumbBitmap == null));
                // Web content with an empty url is rejected with -1000 before any SDK object is
                // built.
                if (TextUtils.isEmpty(targetUrl)) {
                    ShareResult shareResult = new ShareResult();
                    shareResult.errMsg = "请设置跳转链接";
                    shareResult.errCode = -1000;
                    Logger2.logRemote("NXShare_WeChat_Manager", "target url is empty");
                    wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
                    return;
                }

                // With videoStyle the url is sent as a video link, otherwise as a web page link;
                // both forms get the same title, description and thumbnail.
                if (videoStyle) {
                    WXVideoObject videoObj = new WXVideoObject();
                    videoObj.videoUrl = targetUrl;
                    mediaObject = videoObj;
                } else {
                    WXWebpageObject webpageObj = new WXWebpageObject();
                    webpageObj.webpageUrl = targetUrl;
                    mediaObject = webpageObj;
                }
                WXMediaMessage msg = new WXMediaMessage(mediaObject);
                msg.title = title;
                msg.description = description;
                // The thumbnail comes from the bitmap, else from the drawable id, else from the
                // manager's default resource; 32768 is passed as the size argument to the
                // converter.
                msg.thumbData = wechatManager.buildThumbData(thumbBitmap, thumbDrawableResId, 32768);
                wechatManager.sendMessage(msg);
            } else if (type == VBShareContentDateType.Text) {
                TextShareData textShareData = shareData.textContent;
                // Text content fails with -1000 when the data is missing or the text is empty,
                // with a different message for each case.
                if (textShareData == null) {
                    ShareResult shareResult = new ShareResult();
                    shareResult.errCode = -1000;
                    shareResult.errMsg = "文本分享数据为空";
                    Logger2.logRemote("NXShare_WeChat_Manager", "TextData is null");
                    wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
                    return;
                }
                String content = textShareData.text;
                if (!TextUtils.isEmpty(content)) {
                    WXTextObject textObj = new WXTextObject(content);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    // The text is also used as the message description.
                    msg.description = content;
                    wechatManager.sendMessage(msg);
                    return;
                }
                ShareResult shareResult = new ShareResult();
                shareResult.errCode = -1000;
                shareResult.errMsg = "文本分享内容为空";
                Logger2.logRemote("NXShare_WeChat_Manager", "content is null");
                wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
            } else if (type == VBShareContentDateType.File) {
                // File content is read from the imageContent field of ShareContent.
                FileShareData fileShareData = shareData.imageContent;
                if (fileShareData == null) {
                    ShareResult shareResult = new ShareResult();
                    shareResult.errCode = -1000;
                    shareResult.errMsg = "文件分享数据为空";
                    Logger2.logRemote("NXShare_WeChat_Manager", "FileData is null");
                    wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
                    return;
                }
                byte[] fileData = fileShareData.imageData;
                String filePath = fileShareData.imagePath;
                // The check passes when either a non-empty path or non-empty bytes exist. For
                // example, path "" with 10 bytes passes, while path "" with null bytes fails with
                // -1000.
                boolean check = !TextUtils.isEmpty(filePath) || (fileData != null && fileData.length > 0);
                if (check) {
                    Bitmap thumbBitmap = fileShareData.thumbnail;
                    int thumbDrawableResId = fileShareData.thumbDrawableResId;
                    WXFileObject fileObj = new WXFileObject();
                    // Sets the file object's content length limit to the largest int value.
                    fileObj.setContentLengthLimit(Integer.MAX_VALUE);
                    // When bytes are present they are used and the path is ignored; a path goes
                    // through toShareablePath, which may turn it into a FileProvider uri.
                    if (fileData != null) {
                        fileObj.fileData = fileData;
                    } else if (filePath != null) {
                        String safeFilePath = wechatManager.toShareablePath(filePath);
                        fileObj.filePath = safeFilePath;
                    }
                    WXMediaMessage msg = new WXMediaMessage(fileObj);
                    // The target field, cast to String, becomes the message title.
                    msg.title = (String) fileShareData.target;
                    msg.thumbData = wechatManager.buildThumbData(thumbBitmap, thumbDrawableResId, 32768);
                    wechatManager.sendMessage(msg);
                    return;
                }
                ShareResult shareResult = new ShareResult();
                shareResult.errCode = -1000;
                shareResult.errMsg = "文件内容为空";
                String logInfo = "filePath is empty;fileData is null";
                Logger2.logRemote("NXShare_WeChat_Manager", logInfo);
                wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
            } else if (type == VBShareContentDateType.Image) {
                ImageShareData imageShareData = shareData.linkContent;
                String localImagePath = imageShareData.url;
                Bitmap thumbBitmap = imageShareData.thumbnail;
                // The path is converted before the empty check, so a null or empty path becomes ""
                // and a bitmap is then required.
                String safeImagePath = wechatManager.toShareablePath(localImagePath);
                Logger2.logVerboseRemote("NXShare_WeChat_Manager", "shareToWeChat() image, image local path:" + safeImagePath + ", is thumbBitmap is null:" + (thumbBitmap == null));
                boolean isEmpty = thumbBitmap == null && TextUtils.isEmpty(safeImagePath);
                if (isEmpty) {
                    ShareResult shareResult = new ShareResult();
                    shareResult.errMsg = "请设置分享图片参数";
                    shareResult.errCode = -1000;
                    String msg = "wechat share bitmap is null and localImagePath is empty";
                    Logger2.logRemote("NXShare_WeChat_Manager", msg);
                    wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
                    return;
                }
                WXImageObject imgObj = null;
                // A bitmap in the thumbnail field is preferred and sent as the full image; the
                // path is used only when no bitmap is set.
                if (thumbBitmap != null) {
                    imgObj = new WXImageObject(thumbBitmap);
                } else if (!TextUtils.isEmpty(safeImagePath)) {
                    imgObj = new WXImageObject();
                    imgObj.setImagePath(safeImagePath);
                }
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                wechatManager.sendMessage(msg);
            } else if (type == VBShareContentDateType.WeChatMiniProgram) {
                MiniProgramContent shareMiniProgramData = shareData.miniProgramContent;
                String title = (String) shareMiniProgramData.title;
                String description = shareMiniProgramData.description;
                String targetUrl = shareMiniProgramData.webpageUrl;
                String programAppId = shareMiniProgramData.userName;
                String path = shareMiniProgramData.path;
                int programType = shareMiniProgramData.miniProgramType;
                Logger2.logVerboseRemote("NXShare_WeChat_Manager", "shareToWeChat() miniprogram, title:" + title + " ,description:" + description + " ,targetUrl:"
                        + targetUrl + " ,programAppId:" + programAppId + " ,programPath:" + path + " ,programType:" + programType + " ,thumbDrawableResId:" + 0
                        + " ,isBitMap:" + true);
                ShareResult shareResult = new ShareResult();
                shareResult.errMsg = "请设置分享图片参数";
                shareResult.errCode = -1000;
                String msg = "wechat share bitmap is null and localImagePath is empty";
                Logger2.logRemote("NXShare_WeChat_Manager", msg);
                wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
            } else {
                // This else branch handles every content type not matched above, sending
                // videoContent as a nativeShareToHaokan business request.
                TopStoriesShareData topStoriesShareData = shareData.videoContent;
                // One ShareResult collects the failure from whichever path fails and is reported
                // once at the end. A successful send returns early, and its outcome then arrives
                // through onResp.
                ShareResult shareResult = new ShareResult();
                try {
                    JSONObject baseJsonData = wechatManager.buildTopStoriesJson(topStoriesShareData);
                    String jsonStr = baseJsonData.toString();
                    IWXAPI api2 = wechatManager.getApi();

                    // A WeChat support value below this level gets -1000 asking for an update, and
                    // sendReq returning false gets -1003.
                    boolean isSupport = api2.getWXAppSupportAPI() >= 620889344;
                    if (isSupport) {
                        WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
                        // onResp matches this businessType to recognise the reply to this request.
                        req.businessType = "nativeShareToHaokan";
                        req.extInfo = jsonStr;
                        boolean result = api2.sendReq(req);
                        Logger2.logRemote("NXShare_WeChat_Manager", "share top story result:" + result);
                        if (result) {
                            return;
                        }
                        shareResult.errMsg = "微信分享失败";
                        shareResult.errCode = -1003;
                    } else {
                        shareResult.errMsg = "当前微信版本不支持分享至看一看，请更新微信版本";
                        shareResult.errCode = -1000;
                    }
                } catch (JSONException e) {
                    // A JSONException while building the JSON is reported as -1000. For example, a
                    // NaN or infinite aspectRatio makes JSONObject.put throw.
                    Logger2.logRemoteWithThrowable("NXShare_WeChat_Manager", "topstories json build fail", e);
                    shareResult.errMsg = "看一看分享JSON参数拼接错误";
                    shareResult.errCode = -1000;
                }
                wechatManager.reportResult(wechatManager.shareType, wechatManager.shareData, shareResult);
            }
        }
    }
}
