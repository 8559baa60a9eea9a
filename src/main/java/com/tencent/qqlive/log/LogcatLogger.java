/*
 * Writes straight to Android logcat and keeps no buffer, so flush, quit and syncFlush have nothing
 * to do.
 */
package com.tencent.qqlive.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.d_2;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

class LogcatLogger implements ILogger{

    public LogcatLogger() {
    }

    @Override
    public void flush() {

    }

    @Override
    public void log(String str, String str1, String str2, String str3, int priority) {
        // [str1] and [str2] are appended only when they are non-empty, and the built string
        // becomes the tag, with str3 as the message.
        StringBuilder builder = d_2.l("[", str, "]");
        if (!TextUtils.isEmpty(str1)) {
            builder.append("[").append(str1).append("]");
        }
        if (!TextUtils.isEmpty(str2)) {
            builder.append("[").append(str2).append("]");
        }
        log(builder.toString(), str3, priority);
    }
    @Override
    public void log(String str, String str1, int priority) {
        // Priority 1 maps to debug, 2 to info, 3 to warn and 4 to error; any other value,
        // including 0, logs as verbose.
        switch (priority){
            case 1:
                Log.d(str,str1);
                break;
            case 4:
                Log.e(str,str1);
                break;
            case 2:
                Log.i(str,str1);
                break;
            case 3:
                Log.w(str,str1);
                break;
            default:
                Log.v(str,str1);
                break;
        }
    }


    @Override
    public void quit() {
    }

    @Override
    public boolean syncFlush(long outTime) {
        // Nothing is buffered, so this returns true at once whatever the timeout.
        return true;
    }

    @Override
    public void packageLog(OutputStream outputStream,boolean isUploadLogcat,long limitSize,List<File> appendFileList) throws IOException {
        // Always packs logcat plus appendFileList only; isUploadLogcat and limitSize are not
        // passed on, and there is no file list to add.
        LogUtils.writeLogPackage(outputStream,true,null,0,appendFileList);
    }
}
