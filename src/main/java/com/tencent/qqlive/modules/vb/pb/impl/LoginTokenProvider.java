/*
 * Reports whether the user is logged in and supplies the login tokens.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import com.tencent.qqlive.protocol.vb.pb.LoginToken;

import java.util.List;

public interface LoginTokenProvider {

    boolean isLoggedIn();
    List<LoginToken> getLoginTokens();
}
