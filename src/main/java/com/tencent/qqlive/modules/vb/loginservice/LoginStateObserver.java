/*
 * Callback contract for a state change of one login type, carrying a command, a listener and a
 * timeout.
 */
package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 登录事件回调
 *
 */
public interface LoginStateObserver {
    void notifyStateChanged(int loginType, int cmd, LoginEventListener listener, long timeout);
}
