/*
 * Shared types for the HTTP client contract: an IOException that carries a bad status code, a
 * callback with success and failure paths, and a holder for a response's headers and body.
 */
package com.tencent.qqlive.superplayer.tools.utils;

import android.support.v4.media.UpgradeChannelHelpers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Http客户端类
 */
public interface ITVKHttpProcessor {

    final class InvalidResponseCodeException extends IOException  {

        /**
         * 响应码。
         */
        public final int responseCode;

        /**
         * Only the code is kept; the exception message is formed from it.
         */
        public InvalidResponseCodeException(int responseCode, String responseMessage) {
            super(UpgradeChannelHelpers.i("Response code: ", responseCode));
            this.responseCode = responseCode;
        }

    }

    interface Callback {

        void onSuccess(ResponseData rs);

        /**
         * InvalidResponseCodeException is an IOException, so it can be delivered here.
         */
        void onFailure(IOException e);

    }

    class ResponseData {
        public final Map<String, List<String>> headers;
        public final byte[] body;

        /**
         * Both arrays and maps are stored as given, by reference.
         */
        public ResponseData(Map<String, List<String>> headers, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }

}
