package app.share;

import android.content.Context;

import app.tracer.OpenSdkLog;

import j8.ActionUtils;

import jd.Logger2;

import p5.LoggerHolder;

import s8.BaseShareManager;

import callback.QqOpenApi;

// QQ 分享管理器：检测 QQ 是否安装
public class QqShareManager extends BaseShareManager {
    /**
     * The tag is set in the constructor so that code in BaseShareManager logs under the QQ tag.
     */
    private QqShareManager() {
        tag = "NXShare_QQ_Manager";
    }

    /**
     * The singleton is created lazily, once, by class initialisation of the holder.
     */
    public static class QqShareManagerHolder {
        public static final QqShareManager instance = new QqShareManager();
    }

    /** 创建 SDK 实例并检查是否安装 QQ */
    public boolean isInstalled2() {
        // The permission flag is set and the SDK instance is created before the install check
        // runs. The returned instance is not used here.
        QqOpenApi.setPermissionGranted(true);
        QqOpenApi mTencent = QqOpenApi.createInstanceWithAuthorities(LoggerHolder.appId, LoggerHolder.context, LoggerHolder.authorities);
        Context context = LoggerHolder.context;
        boolean installed = ActionUtils.isQQInstalled(context);
        OpenSdkLog.info("openSDK_LOG.Tencent", "isQQInstalled() installed=" + installed);
        // The install result is reported through the SDK as well as logged, and is then returned
        // unchanged.
        QqOpenApi.reportCall("isQQInstalled", installed);
        Logger2.info("NXShare_QQ_Manager", "isInstalled() : " + installed);
        return installed;
    }

}
