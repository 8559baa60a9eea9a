package com.tencent.rdelivery.reshub.api;

/**
 * The app's ResHub parameters (app id, environment).
 */
public class ResHubParams {
}
