/*
 * Checks whether QQ is installed for the QQ share path, logging and reporting the answer before
 * returning it. ShareDispatcher reads the single shared instance through the holder class and
 * calls isInstalled2 before it launches the QQ share activity.
 */
package app.share;

import android.content.Context;

import openlog.OpenLog;

import j8.ActionUtils;

import view.Logger2;

import app.upload2.LoggerHolder;

import s8.BaseShareManager;

import callback.Tencent;

// QQ 分享管理器：检测 QQ 是否安装
public class QqShareManager extends BaseShareManager {
    private QqShareManager() {
        tag = "NXShare_QQ_Manager";
    }

    /**
     * The holder creates the one instance when the holder class is first used, and the private
     * constructor stops other code from making more.
     */
    public static class QqShareManagerHolder {
        public static final QqShareManager instance = new QqShareManager();
    }

    /** 创建 SDK 实例并检查是否安装 QQ */
    public boolean isInstalled2() {
        Tencent.setPermissionGranted(true);
        Tencent mTencent = Tencent.createInstanceWithAuthorities(LoggerHolder.deviceId, LoggerHolder.appContext, LoggerHolder.sessionId);
        Context context = LoggerHolder.appContext;
        boolean installed = ActionUtils.isQqInstalled(context);
        OpenLog.info("openSDK_LOG.Tencent", "isQQInstalled() installed=" + installed);
        Tencent.reportSimple("isQQInstalled", installed);
        Logger2.logRemote("NXShare_QQ_Manager", "isInstalled() : " + installed);
        return installed;
    }

}
