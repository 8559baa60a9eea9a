/*
 * Callbacks for login state observers: a new state value, then per-request login start, success,
 * failure and logout events with the account.
 */
package com.tencent.qqlive.modules.vb.loginservice;

public interface LoginStateListener {
    void onStateChanged(int newState);

    void onLoginStarted(int requestId, AccountInfo account);

    void onLoginSucceeded(int requestId, AccountInfo account);

    void onLoginFailed(int requestId, AccountInfo account);

    void onLogoutFinished(int requestId, AccountInfo account);
}
