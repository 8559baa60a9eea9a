package com.tencent.rdelivery.reshub.report;

/**
 * The message reported with a ResHub error.
 */
public class ErrorMessages {
    public static String getMessage(ErrorInfo errorInfo) {
        return errorInfo.errorMsg;
    }
}
