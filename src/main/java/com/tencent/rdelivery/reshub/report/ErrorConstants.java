/*
 * Provides a shared code-0 ErrorInfo and a LoadSummary adapter over any ErrorInfo.
 */
package com.tencent.rdelivery.reshub.report;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.rdelivery.reshub.api.LoadSummary;

public final class ErrorConstants {

    public static final ErrorInfo DEFAULT_ERROR_INFO;
    public static final LoadSummary LOAD_ERROR;

    static {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = 0;
        DEFAULT_ERROR_INFO = errorInfo;
        // LOAD_ERROR wraps DEFAULT_ERROR_INFO itself, so it reports code 0.
        LOAD_ERROR = toLoadError(DEFAULT_ERROR_INFO);
    }

    public static final LoadSummary toLoadError(ErrorInfo errorInfo) {
        final ErrorInfo errorInfo2 = errorInfo;
        Intrinsics.checkNotNullParameter(errorInfo2, "$this$toLoadError");
        // The summary reads errorInfo2 on every call, so later changes to that ErrorInfo show
        // through; the message comes from ErrorMessages.getMessage.
        return new LoadSummary() {

            @Override
            public int getCode() {
                return errorInfo2.errorCode;
            }

            @Override
            public String getMessage() {
                return ErrorMessages.getMessage(errorInfo2);
            }
        };
    }
}
