/*
 * When the dialog is dismissed, calls JniInterface.clearAllPWD only if the flag JniInterface.a is
 * set, and swallows any exception so that dismissal goes on.
 */
package app.auth;

import android.content.DialogInterface;

import com.tencent.open.web.security.JniInterface;

/**
 * dismiss 时删除 JNIInterface 里可能存在的配置
 **/
public class ClearPwdDismissListener implements DialogInterface.OnDismissListener {
    public ClearPwdDismissListener(LogConfig owner) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (JniInterface.a) {
                JniInterface.clearAllPWD();
            }
        } catch (Exception e) {
        }
    }
}
