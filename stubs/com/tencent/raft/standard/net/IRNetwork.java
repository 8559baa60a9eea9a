/*
 * Declares the network calls used: a request answers through INetworkResult, and its failures are
 * described by a mutable ResultInfo.
 */
package com.tencent.raft.standard.net;

import java.util.Map;

/**
 * Stand-in for RAFT's standard network interface (com.tencent.raft.standard.net), which the app's
 * ResHub network and the diagnosis helpers implement and use: the members they call.
 */
public interface IRNetwork {

    void requestWithMethod(HttpMethod method, String url, Map<String, String> headers,
            Map<String, String> parameters, Object body, INetworkResult callback);

    NetworkStatus getNetworkStatus();

    enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }

    enum NetworkStatus {
        UNAVAILABLE, WIFI, MOBILE
    }

    interface INetworkResult {
        void onSuccess(Object result);

        void onFail(ResultInfo info);
    }

    class ResultInfo {
        public enum ErrorType {
            HTTP_ERROR, OTHER_ERROR
        }

        private ErrorType errorType;
        private int errorCode;
        private String errorMessage;

        public ErrorType getErrorType() {
            return errorType;
        }

        public void setErrorType(ErrorType errorType) {
            this.errorType = errorType;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }
}
