/*
 * A response holding the raw body. The array is stored and returned as given, without a copy, and
 * it is null if Builder.data was never called.
 */
package com.tencent.tab.sdk.core.export.injector.network.response;

public final class TabNetworkBytesResponse extends TabNetworkBaseResponse {

    private final byte[] mData;

    private TabNetworkBytesResponse(Builder builder) {
        mData = builder.data;
    }

    public byte[] getData() {
        return mData;
    }

    public static final class Builder {

        private byte[] data;

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public TabNetworkBytesResponse build() {
            return new TabNetworkBytesResponse(this);
        }
    }
}
