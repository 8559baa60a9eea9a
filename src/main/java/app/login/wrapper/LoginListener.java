package app.login.wrapper;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

/** Login-state events of the wrapper; active tells whether the type is the current account. */
public interface LoginListener {
    void onLogin(int loginType, boolean active, AccountInfo accountInfo);

    void onFreeze(int loginType, boolean active, AccountInfo accountInfo);

    void onRefresh(int loginType, boolean active, AccountInfo accountInfo);

    void onOverdue(int loginType, boolean active, AccountInfo accountInfo);

    /**
     * Unlike the other state events, a logout carries no AccountInfo.
     */
    void onLogout(int loginType, boolean active);

    /**
     * Carries no login type; it is not about any one account.
     */
    void onDaemonConnected();
}
