/*
 * Events of one account refresh, matched by refreshId: success brings the refreshed AccountInfo,
 * failure an error code and message.
 */
package app.login.wrapper;

import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;

public interface RefreshCallback {
    void onStart(long refreshId, int loginType, boolean active);

    void onSuccess(long refreshId, int loginType, boolean active, AccountInfo accountInfo);

    void onFailure(long refreshId, int loginType, boolean active, int errCode, String errMsg);
}
