package com.tencent.rdelivery.reshub.report;

/**
 * The text of a ResHub error: its message, or its code when it has none; null for success.
 */
public final class ErrorMessages {

    public static String getMessage(ErrorInfo errorInfo) {
        // Code 0 with no message yields null; code 5 with no message gives "ResHub error 5".
        if (errorInfo.errorMsg != null || errorInfo.errorCode == 0) {
            return errorInfo.errorMsg;
        }
        return "ResHub error " + errorInfo.errorCode;
    }
}
