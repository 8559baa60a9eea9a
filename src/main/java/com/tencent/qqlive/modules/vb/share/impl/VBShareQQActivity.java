/*
 * Builds a QQ share request from the share data held by the base activity, hands it to the Tencent
 * API and turns the callback into a report to QqShareManager. onCreate checks its inputs, creates
 * shareApi, then picks a Bundle layout by shareType and shareContentDataType. The one exception is
 * an image share to QZone, which this class publishes itself through QzonePublish: it checks the
 * QQ version, trims the app name and drops non-local image paths. A result arrives either directly
 * through shareListener or later through onActivityResult, which passes the same listener to
 * Tencent.onActivityResultData.
 */
package com.tencent.qqlive.modules.vb.share.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.qqlive.modules.vb.share.export.VBShareContentDateType;
import com.tencent.qqlive.modules.vb.share.export.VBShareType;
import com.tencent.rdelivery.reshub.report.ErrorInfo;

import app.upload2.LoggerHolder;

import view.Logger2;

import android.media.MediaPlayer;

import report.view.ActivityMonitor;

import callback.Tencent;
import callback.ReshubListener;

import qzone.QzonePublish;
import qzone.VideoErrorListener;
import qzone.VideoPreparedListener;

import share.ShareResult;

import ld.AppCacheHolder;
import e8.DownloadDialog;
import openlog.OpenLog;
import report.ShareReporter;
import j8.ActionUtils;
import j8.CommonUtils;

import app.share.QqShareManager;
import app.share.ShareBaseActivity;

import app.share2.MiniProgramContent;
import app.share2.WebShareData;

import java.io.File;
import java.util.ArrayList;

/**
 * Runs one QQ share per launch. QQFriend goes through shareToQQ, and every other shareType takes
 * the QZone path. The outcome is reported to QqShareManager through shareListener.
 */
public class VBShareQQActivity extends ShareBaseActivity {

    /**
     * Assigned once in onCreate; it stays null if onCreate returns before
     * createInstanceWithAuthorities. The QZone image path reads its config.session to build
     * QzonePublish.
     */
    public Tencent shareApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; the checks below read shareContentDataType, shareData and
        // shareType, which this class inherits and does not declare.
        super.onCreate(savedInstanceState);

        // 分享类型和数据都不能为空
        if (shareContentDataType == null || shareData == null || shareType == null) {
            // Returns without calling finish() and without reporting any outcome to QqShareManager
            // from this method.
            return;
        }

        Tencent.setPermissionGranted(true);

        // The instance is keyed by LoggerHolder.deviceId and LoggerHolder.sessionId; a null result
        // ends onCreate the same silent way as the input check above.
        shareApi = Tencent.createInstanceWithAuthorities(LoggerHolder.deviceId, this, LoggerHolder.sessionId);
        if (shareApi == null) {
            return;
        }

        logMessage("onCreate(), shareType:" + shareType.name() + " shareContentType:" + shareContentDataType.name());

        if(shareType == VBShareType.QQFriend) {
            // Web shares to a QQ friend use req_type 1 with title, targetUrl, summary and imageUrl
            // as single strings.
            if (shareContentDataType == VBShareContentDateType.Web) {
                WebShareData webShareData = shareData.webContent;
                // title is cast to String, so a title value of any other type throws
                // ClassCastException here.
                String title = (String) webShareData.title;
                String targetUrl = webShareData.url;
                String summary = webShareData.description;
                String imageUrl = webShareData.imageUrl;
                logMessage("shareToQQFriend() web, title:" + title + "，subTitle:" + summary + "，imageUrl:" + imageUrl + " ,targetUrl:" + targetUrl);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("targetUrl", targetUrl);
                params.putString("summary", summary);
                params.putString("imageUrl", imageUrl);
                shareApi.shareToQQ(this, params, shareListener);
            } else if (shareContentDataType == VBShareContentDateType.Image) {
                // An image share to a friend takes one path from linkContent.url, not from an
                // image list.
                String examplePicturePath = shareData.linkContent.url;
                // An empty or missing path is only logged; the request below is still sent with
                // req_type 5 and that path.
                if (TextUtils.isEmpty(examplePicturePath)){
                    Logger2.logRemoteWithThrowable("NXShare_QQ_Activity", "shareToQQFriend() image, image path is empty", null);
                } else {
                    File examplePictureFile = new File(examplePicturePath);
                    // File existence is only logged and does not stop the share.
                    logMessage("shareToQQFriend() image, image path:" + examplePicturePath + ", file exists:" + examplePictureFile.exists());
                }
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putString("appName", LoggerHolder.region);
                params.putString("imageLocalUrl", examplePicturePath);
                shareApi.shareToQQ(this, params, shareListener);
            } else {
                // This branch handles every content type other than Web and Image, reading
                // miniProgramContent for Text, File, TopStories and both mini program types.
                MiniProgramContent miniProgramData = shareData.miniProgramContent;
                String title = (String) miniProgramData.title;
                String targetUrl = miniProgramData.webpageUrl;
                String imageUrl = miniProgramData.imageUrl;
                String programAppId = miniProgramData.userName;
                int programType = miniProgramData.miniProgramType;
                String programPath = miniProgramData.path;

                Bundle bundle = new Bundle();
                String appName = LoggerHolder.region;
                logMessage("shareToQQFriend() miniprogram, appName:" + appName + ",title:" + title+ " ,targetUrl:" + targetUrl + " ,imageUrl:" + imageUrl
                        + " ,programAppId:" + programAppId + " ,programType:" + programType + " ,programPath" + programPath);
                // req_type 7 puts LoggerHolder.region under "title" and the program's own title
                // under "summary".
                bundle.putInt("req_type", 7);
                bundle.putString("title", appName);
                bundle.putString("summary", title);
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("mini_program_appid", programAppId);
                // The type key is added only for 1 or 3, sent as a string: programType 3 gives
                // "3", while programType 2 leaves the key out.
                if(programType == 1 || programType == 3){
                    bundle.putString("mini_program_type", programType + "");
                }
                bundle.putString("mini_program_path", programPath);
                shareApi.shareToQQ(this, bundle, shareListener);
            }
        } else {
            // QZone web shares also use req_type 1, but imageUrl goes in as a string list instead
            // of a single string.
            if (shareContentDataType == VBShareContentDateType.Web) {
                WebShareData webShareData = shareData.webContent;
                String title = (String) webShareData.title;
                String summary = webShareData.description;
                String imageUrl = webShareData.imageUrl;
                String targetUrl = webShareData.url;
                logMessage("shareToQZone() web, title:" + title + "，subTitle:" + summary + "，imageUrl:" + imageUrl + " ,targetUrl:" + targetUrl);
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", summary);

                // An empty imageUrl yields an empty list rather than a list holding an empty
                // string.
                ArrayList<String> imageUrlList = new ArrayList<>();
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrlList.add(imageUrl);
                }
                params.putStringArrayList("imageUrl", imageUrlList);

                params.putString("targetUrl", targetUrl);
                shareApi.shareToQzone(this, params, shareListener);
            } else if (shareContentDataType == VBShareContentDateType.Image) {
                // QZone image shares read the list linkContent.imageUrls; a null list is logged
                // and the "imageUrl" key is then left out of params.
                ArrayList<String> imagePaths = shareData.linkContent.imageUrls;
                if (imagePaths == null) {
                    Logger2.logRemoteWithThrowable("NXShare_QQ_Activity", "shareToQZone() image , image list is null", null);
                } else {
                    for (String imagePath : imagePaths) {
                        logMessage("shareToQZone() image , image path: " + imagePath);
                    }
                }
                Bundle params = new Bundle();
                // req_type 3 selects the image branch of the publish logic below.
                params.putInt("req_type", 3);
                if (imagePaths != null) {
                    params.putStringArrayList("imageUrl", imagePaths);
                }

                // 发布到QQ空间
                Tencent api = shareApi;
                ReshubListener listener = shareListener;
                OpenLog.info("openSDK_LOG.Tencent", "publishToQzone()");
                Tencent.reportWithParams("publishToQzone");
                // The publish object is built from the session of shareApi's config and supplies
                // the download URL and token for the version dialog.
                QzonePublish qzonePublish = new QzonePublish(api.config.session);
                OpenLog.info("openSDK_LOG.QzonePublish", "publishToQzone() -- start");
                // Publishing goes ahead only when checkListener returns false; when it returns
                // true this branch ends with no callback fired.
                if (!AppCacheHolder.checkListener("openSDK_LOG.QzonePublish", listener)) {
                    // A negative compareVersion result means the installed QQ is older than 5.9.5.
                    // The code then reports error -15 through the listener, which finishes the
                    // activity, and shows DownloadDialog.
                    if (ActionUtils.compareVersion(this, "5.9.5") < 0) {
                        // 手Q版本过低，提示下载
                        listener.onReport(new ErrorInfo(-15,
                                "\u624bQ\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u4e0b\u8f7d\u5b89\u88c5\u6700\u65b0\u7248\u624bQ",
                                null));
                        OpenLog.error("openSDK_LOG.QzonePublish", "-->publishToQzone, this is not support below qq 5.9.5");
                        ShareReporter.getInstance();
                        String.valueOf(4);
                        SystemClock.elapsedRealtime();
                        new DownloadDialog(this, "", qzonePublish.getDownloadUrl(""), null, qzonePublish.token).show();
                    } else {
                        // If CommonUtils gives no name, the fallback reads "appName" from params,
                        // which this branch never set, so the result stays null and the key is
                        // skipped. A 25-character name becomes its first 20 characters plus "...",
                        // which is 23 characters.
                        String appName = CommonUtils.getAppName(this);
                        if (appName == null) {
                            appName = params.getString("appName");
                        } else if (appName.length() > 20) {
                            appName = appName.substring(0, 20) + "...";
                        }
                        if (!TextUtils.isEmpty(appName)) {
                            params.putString("appName", appName);
                        }
                        // req_type was put as 3 when params was built, so the image branch is the
                        // one that matches here.
                        int reqType = params.getInt("req_type");
                        if (reqType == 3) {
                            ArrayList<String> imageUrls = params.getStringArrayList("imageUrl");
                            if (imageUrls != null && imageUrls.size() > 0) {
                                // 移除无效的图片路径
                                for (int i = 0; i < imageUrls.size(); i++) {
                                    // Each non-local entry is removed and i is stepped back, so
                                    // the element that shifts into slot i is also checked. For
                                    // example, [remote, local] removes remote at 0, i goes to -1
                                    // and then 0, and local is kept.
                                    if (!CommonUtils.isLocalFile(imageUrls.get(i))) {
                                        imageUrls.remove(i);
                                        i--;
                                    }
                                }
                                // The filtered list is put back even if it is now empty because no
                                // entry was a local file.
                                params.putStringArrayList("imageUrl", imageUrls);
                            }
                            // publish gets the same listener, so its outcome arrives through
                            // shareListener and finishes this activity.
                            qzonePublish.publish(this, params, listener);
                            OpenLog.info("openSDK_LOG.QzonePublish", "publishToQzone() --end");
                        } else if (reqType == 4) {
                            String videoPath = params.getString("videoPath");
                            ErrorInfo error;
                            // A path that CommonUtils does not accept as a local file fails at
                            // once with error code -5.
                            if (!CommonUtils.isLocalFile(videoPath)) {
                                OpenLog.error("openSDK_LOG.QzonePublish", "publishToQzone() video url invalid");
                                error = new ErrorInfo(-5,
                                        "\u8bf7\u9009\u62e9\u6709\u6548\u7684\u89c6\u9891\u6587\u4ef6", null);
                            } else {
                                MediaPlayer player = new MediaPlayer();
                                // The prepared and error listeners get qzonePublish and the share
                                // listener, so the outcome of an async prepare is reported from
                                // those callbacks.
                                player.setOnPreparedListener(new VideoPreparedListener(qzonePublish, videoPath, params, this, listener));
                                player.setOnErrorListener(new VideoErrorListener(qzonePublish, listener));
                                try {
                                    player.setDataSource(videoPath);
                                    player.prepareAsync();
                                    // Returning here skips the synchronous onReport below, because
                                    // the MediaPlayer callbacks now own the result.
                                    return;
                                } catch (Exception e) {
                                    OpenLog.error("openSDK_LOG.QzonePublish",
                                            "publishToQzone() exception(s) occurred when preparing mediaplayer");
                                    error = new ErrorInfo(-5,
                                            "\u8bf7\u9009\u62e9\u6709\u6548\u7684\u89c6\u9891\u6587\u4ef6", null);
                                }
                            }
                            // One report covers both video failure paths: the non-local path and
                            // the prepare exception.
                            listener.onReport(error);
                        } else {
                            // Any other req_type is rejected with error code -5 through the
                            // listener.
                            listener.onReport(new ErrorInfo(-5,
                                    "\u8bf7\u9009\u62e9\u652f\u6301\u7684\u5206\u4eab\u7c7b\u578b", null));
                            OpenLog.error("openSDK_LOG.QzonePublish",
                                    "publishToQzone() error--end\u8bf7\u9009\u62e9\u652f\u6301\u7684\u5206\u4eab\u7c7b\u578b");
                            ShareReporter.getInstance();
                            String.valueOf(4);
                            SystemClock.elapsedRealtime();
                        }
                    }
                }
            } else {
                // Every other content type shared to QZone is treated as a mini program and read
                // from miniProgramContent.
                MiniProgramContent miniProgramData = shareData.miniProgramContent;
                String title = (String) miniProgramData.title;
                String summary = miniProgramData.description;
                String targetUrl = miniProgramData.webpageUrl;
                ArrayList<String> imageUrlList = miniProgramData.imageUrls;
                String programAppId = miniProgramData.userName;
                int programType = miniProgramData.miniProgramType;
                String programPath = miniProgramData.path;
                logMessage("shareToQZone() miniProgram , title: " + title + ", subTitle:" + summary + " ,targetUrl:" + targetUrl + " ,programAppId:"
                        + programAppId + " ,programType:" + programType + " ,programPath:" + programPath);
                if (imageUrlList == null) {
                    Logger2.logRemoteWithThrowable("NXShare_QQ_Activity", "shareToQZone() miniProgram , image list is null", null);
                } else {
                    for (String imagePath : imageUrlList) {
                        logMessage("shareToQZone() miniProgram , share image path: " + imagePath);
                    }
                }
                Bundle params = new Bundle();
                // Unlike the friend mini program request, title and summary here carry the
                // program's own title and description.
                params.putInt("req_type", 7);
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("targetUrl", targetUrl);
                // imageUrls is put as given, null included; null is only logged above.
                params.putStringArrayList("imageUrl", imageUrlList);
                params.putString("mini_program_appid", programAppId);
                // Same rule as the friend path: mini_program_type is sent only for types 1 and 3.
                if(programType == 1 || programType == 3){
                    params.putString("mini_program_type", programType + "");
                }
                params.putString("mini_program_path", programPath);
                shareApi.shareToQzone(this, params, shareListener);
            }
        }
    }

    @Override
    public void onShareError(ShareResult result) {
        Logger2.logRemote("NXShare_BaseShare_Activity", "onCreate(), share error");
        // 分享错误
        QqShareManager.QqShareManagerHolder.instance.reportResult(shareType, shareData, result);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, false, true);
        boolean result = super.dispatchTouchEvent(event);
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, result, false);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logMessage("onActivityResult()");
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityMonitor.Holder.INSTANCE.onConfigurationChanged(this, newConfig);
    }

    /**
     * Every message goes to the remote log under the tag NXShare_QQ_Activity.
     */
    private void logMessage(String message) {
        Logger2.logRemote("NXShare_QQ_Activity", message);
    }

    /**
     * Each callback finishes the activity first and then reports exactly one outcome to
     * QqShareManager.
     */
    public ReshubListener shareListener = new ReshubListener() {

        @Override
        public void onError(int errCode) {
            logMessage("onWarning()，errCode:" + errCode);
            finish();
            ShareResult result = new ShareResult();
            result.errCode = errCode;
            QqShareManager.QqShareManagerHolder.instance.reportResult(shareType, shareData, result);
        }

        @Override
        public void onReport(ErrorInfo errorInfo) {
            logMessage("onError()");
            finish();
            ShareResult result = new ShareResult();
            if (errorInfo != null) {
                result.errCode = errorInfo.errorCode;
                result.errMsg = (String) errorInfo.errorDetail + errorInfo.errorMsg;
            }
            QqShareManager.QqShareManagerHolder.instance.reportResult(shareType, shareData, result);
        }

        @Override
        public void onResult(Object result) {
            logMessage("onComplete()");
            finish();
            // 分享成功
            QqShareManager.QqShareManagerHolder.instance.reportSuccess(shareType, shareData);
        }

        @Override
        public void onStart() {
            logMessage("onCancel()");
            finish();
            // 分享取消
            QqShareManager.QqShareManagerHolder.instance.reportCancel(shareType, shareData);
        }
    };
}
