/*
 * Routes info logging through a replaceable static delegate, which by default is AndroidLogger
 * writing to android.util.Log; setting the delegate to null silences info calls.
 */
package app.network;

import android.text.TextUtils;
import android.util.Log;

public class LogFacade {
    public static LogDelegate delegate = new AndroidLogger();

    public static void info(String activity, String message) {
        if (delegate != null) {
            delegate.logInfo(activity, message);
        }
    }

    public static class AndroidLogger implements LogDelegate {
        
        @Override
        public  void logError(String tag, String msg, Throwable throwable) {
            // The message and the throwable's message are joined with no separator; either may be
            // missing, so the logged text can be empty.
            StringBuilder message = new StringBuilder();
            if (!TextUtils.isEmpty(msg)) {
                message.append(msg);
            }
            if (throwable != null) {
                message.append(throwable.getMessage());
            }
                Log.e(tag, message.toString());
        }

      
        @Override
        public  void logInfo(String tag, String msg) {
          
                Log.i(tag, msg);
        }

        
        @Override
        public  void logWarning(String tag, String msg) {
           
                Log.w(tag, msg);
            
        }
    }
}
