/*
 * Holds a request built from a Builder. The constructor copies url, method and data once, so later
 * Builder calls do not reach a request that is already built. The data array is kept by reference,
 * not copied.
 */
package com.tencent.tab.sdk.core.export.injector.network.request;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkMethod;

/**
 * URL, method and body of a request.
 */
public abstract class TabNetworkBaseRequest {

    private final String mUrl;

    private final byte[] mData;

    private final TabNetworkMethod mMethod;

    public TabNetworkBaseRequest(Builder builder) {
        mUrl = builder.url;
        mMethod = builder.method;
        mData = builder.data;
    }

    public String getUrl() {
        return mUrl;
    }

    public TabNetworkMethod getMethod() {
        return mMethod;
    }

    public byte[] getData() {
        return mData;
    }

    public abstract static class Builder {

        private String url;

        /**
         * The method is POST unless method() is called; url and data stay null until set.
         */
        private TabNetworkMethod method = TabNetworkMethod.POST;

        private byte[] data;

        /**
         * Each setter returns the builder so calls can be chained.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(TabNetworkMethod method) {
            this.method = method;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }
    }
}
