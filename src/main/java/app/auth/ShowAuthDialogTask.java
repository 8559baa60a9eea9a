/*
 * Reports a step and calls JniInterface.a(). Then, if the owner's activity can still be reached,
 * it posts dialog creation to that activity's UI thread. There the flag JniInterface.a picks the
 * dialog: a LogConfig login dialog when the flag is set, otherwise a DownloadDialog. Either dialog
 * is shown only if the activity is not finishing.
 */
package app.auth;

import android.app.Activity;
import android.app.Dialog;

import callback.ReshubListener;
import e8.DownloadDialog;
import j8.ActionUtils;
import openlog.OpenLog;

import com.tencent.open.web.security.JniInterface;

import java.lang.ref.WeakReference;

/**
 * 在UI线程弹出登录对话框，安全库加载失败时弹出下载QQ的对话框
 **/
public class ShowAuthDialogTask implements Runnable {
    public final AuthHelper owner;
    public final String action;
    public final ReshubListener listener;

    public ShowAuthDialogTask(AuthHelper owner, String action, final ReshubListener listener) {
        this.owner = owner;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void run() {
        ActionUtils.report(AuthHelper.reportTag, AuthHelper.reportCode, 5);
        JniInterface.a();
        WeakReference<Activity> activityRef = owner.activityRef;
        // Without a reference no dialog is built, so this task never passes the listener on.
        if (activityRef == null) {
            return;
        }
        final Activity activity = activityRef.get();
        if (activity != null) {
            // Dialogs must be built and shown on the main thread, and run() itself may execute on
            // another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog;
                    if (JniInterface.a) {
                        // 获取AuthDialog的dialog并show出来
                        dialog = new LogConfig(activity, "action_login",
                                action, listener, owner.appInfo);
                        // The finishing check comes after construction, so a dialog built for a
                        // closing activity is dropped without being shown.
                        if (activity.isFinishing()) {
                            return;
                        }
                    } else {// secure tools  not ready
                        // qq download dialog
                        OpenLog.warn("openSDK_LOG.AuthAgent", "OpenUi, secure so load failed, goto download QQ.");
                        dialog = new DownloadDialog(activity, "",
                                owner.getString(""),
                                listener, owner.appInfo);
                        if (activity.isFinishing()) {
                            return;
                        }
                    }
                    dialog.show();
                }
            });
        }
    }
}
