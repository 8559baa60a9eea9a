/*
 * An immutable request outcome, made only through its Builder. Only the result code has a getter,
 * so callers judge an outcome by that code, and the other fields show only through toString.
 */
package com.tencent.tab.sdk.core.export.injector.network;

/**
 * Outcome of a request: result code 1 is success, -1 failure; the error code and message tell why.
 */
public final class TabNetworkError {

    private final int mResultCode;

    private final String mResultMessage;

    private final int mErrorCode;

    private final String mErrorMessage;

    /**
     * Copies the builder's values, so the builder can be changed or reused without touching errors
     * already built.
     */
    private TabNetworkError(Builder builder) {
        mResultCode = builder.resultCode;
        mResultMessage = builder.resultMessage;
        mErrorCode = builder.errorCode;
        mErrorMessage = builder.errorMessage;
    }

    public int getResultCode() {
        return mResultCode;
    }

    @Override
    public String toString() {
        // Unset messages print as "null".
        return "TabNetworkError {  mResultCode = " + mResultCode + ", mResultMessage = " + mResultMessage
                + ", mErrorCode = " + mErrorCode + ", mErrorMessage = " + mErrorMessage + "  }";
    }

    /**
     * Any field left unset keeps its Java default. For example, a built error with no resultCode
     * call reports result code 0.
     */
    public static final class Builder {

        private int resultCode;

        private String resultMessage;

        private int errorCode;

        private String errorMessage;

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public Builder resultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public TabNetworkError build() {
            return new TabNetworkError(this);
        }
    }
}
