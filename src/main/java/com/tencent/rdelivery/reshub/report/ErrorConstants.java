package com.tencent.rdelivery.reshub.report;

import app.util2.Assertions;
import com.tencent.rdelivery.reshub.api.LoadSummary;

public final class ErrorConstants {

    public static final ErrorInfo DEFAULT_ERROR_INFO;
    public static final LoadSummary LOAD_ERROR;

    static {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = 0;
        DEFAULT_ERROR_INFO = errorInfo;
        // LOAD_ERROR reports error code 0.
        LOAD_ERROR = toLoadError(DEFAULT_ERROR_INFO);
    }

    public static final LoadSummary toLoadError(ErrorInfo errorInfo) {
        final ErrorInfo errorInfo2 = errorInfo;
        Assertions.checkNotNullParameter(errorInfo2, "$this$toLoadError");
        // The summary reads the ErrorInfo fields when called, so later changes to that object show
        // through.
        return new LoadSummary() {

            @Override
            public int getErrorCode() {
                return errorInfo2.errorCode;
            }

            @Override
            public String getErrorMessage() {
                return ErrorMessages.describe(errorInfo2);
            }
        };
    }
}
