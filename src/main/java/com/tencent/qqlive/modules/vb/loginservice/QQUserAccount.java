/*
 * Plain holder for a QQ login result: tokens, open id and expires_in.
 */
package com.tencent.qqlive.modules.vb.loginservice;

public class QQUserAccount {
    public String refreshToken;
    public String accessToken;
    public String openId;
    public long expiresIn;

    /**
     * accessToken comes before refreshToken, the reverse of field order.
     */
    public QQUserAccount(String accessToken, String refreshToken, String openId, long expiresIn) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.openId = openId;
        this.expiresIn = expiresIn;
    }
}
