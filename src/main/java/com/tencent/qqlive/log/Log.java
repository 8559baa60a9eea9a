/*
 * Static logging facade that forwards every message to the Logger singleton with a null first
 * argument and a numeric level. The levels are 0 for v, 1 for d, dd and ddf, 2 for i, 3 for w, and
 * 4 for every e variant.
 */
package com.tencent.qqlive.log;

import android.text.TextUtils;

public class Log {

    public static void v(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 0);
    }

    public static void d(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 1);
    }

    public static void i(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 2);
    }

    public static void w(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 3);
    }

    public static void e(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 4);
    }

    public static void e(String tag, Throwable t) {
        e(tag, "", t);
    }

    public static void e(String tag, String msg, Throwable t) {
        String info;
        // An empty or null message logs only the stack trace; otherwise the message and trace are
        // joined by a newline.
        if (TextUtils.isEmpty(msg)) {
            info = android.util.Log.getStackTraceString(t);
        } else {
            info = msg + '\n' + android.util.Log.getStackTraceString(t);
        }
        Logger.getInstance().log(null, tag, info, 4);
    }

    public static void dd(String t,Object... message)
    {
        // A null or empty argument array logs nothing; otherwise the arguments are concatenated
        // with no separator, so dd(tag, "a", 1) logs a1.
        if(message==null||message.length<=0)
            return;
        String msg=TextUtils.join("",message);
        Logger.getInstance().log(null, t, msg, 1);
    }

    public static void ddf(String t,String format,Object... message)
    {
        if(TextUtils.isEmpty(format))
            return;
        // If formatting throws, the trace is printed and the raw format string is logged
        // unchanged.
        try {
            format=String.format(format,message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.getInstance().log(null, t, format, 1);
    }
}
