/*
 * Events of one logout, matched by logoutId; active tells whether the type is the current account.
 */
package app.login.wrapper;

public interface LogoutCallback {
    void onStart(long logoutId, int loginType, boolean active);

    void onSuccess(long logoutId, int loginType, boolean active);

    void onFailure(long logoutId, int loginType, boolean active, int errCode, String errMsg);
}
