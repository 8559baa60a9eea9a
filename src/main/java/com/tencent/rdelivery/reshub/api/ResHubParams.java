package com.tencent.rdelivery.reshub.api;

/** The app the hub serves, as the config server knows it. */
public class ResHubParams {
    /**
     * Sent as app_id and part of the shared preferences name for kept configs.
     */
    public final String appId;

    public ResHubParams(String appId) {
        this.appId = appId;
    }
}
