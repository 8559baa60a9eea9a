/*
 * An immutable request whose Builder extends the base request builder, so base settings and the
 * three timeouts are collected on one object. The timeouts are then fixed at build time.
 */
package com.tencent.tab.sdk.core.export.injector.network.request;

/**
 * A request answered with raw bytes; timeouts are in seconds, and 0 leaves the sender's default.
 */
public final class TabNetworkBytesRequest extends TabNetworkBaseRequest {

    private final int mConnTimeOut;

    private final int mReadTimeOut;

    private final int mWriteTimeOut;

    private TabNetworkBytesRequest(Builder builder) {
        // Passing the same builder up lets the base class read its own fields from it.
        super(builder);
        mConnTimeOut = builder.connTimeOut;
        mReadTimeOut = builder.readTimeOut;
        mWriteTimeOut = builder.writeTimeOut;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getWriteTimeOut() {
        return mWriteTimeOut;
    }

    /**
     * Any timeout that is never set stays 0.
     */
    public static final class Builder extends TabNetworkBaseRequest.Builder {

        private int connTimeOut;

        private int readTimeOut;

        private int writeTimeOut;

        public Builder connTimeOut(int connTimeOut) {
            this.connTimeOut = connTimeOut;
            return this;
        }

        public Builder readTimeOut(int readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        public Builder writeTimeOut(int writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }

        /**
         * Returns the bytes request itself, not the base type, so callers get the timeout getters
         * without a cast.
         */
        public TabNetworkBytesRequest build() {
            return new TabNetworkBytesRequest(this);
        }
    }
}
