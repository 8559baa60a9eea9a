package com.tencent.spp_rpc.bazel;

/**
 * Login token refresh request of the RpcLogin service. Its fields come with the login PB path; the
 * app's default common config (app.ui.RejectPolicy) hands out none.
 */
public final class RefreshTokenRequest {
}
