/*
 * Temporary storage credentials: a secret id and key, a security token, and the timestamp at which
 * they expire.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class TmpCosSecretInfo {

    /** 临时秘钥 id */
    @SerializedName("tmp_secret_id") public String secretId;

    /** 临时密钥 key */
    @SerializedName("tmp_secret_key") public String secretKey;

    /** 临时安全令牌 */
    @SerializedName("xcos_security_token") public String securityToken;

    /** 秘钥过期时间戳 */
    @SerializedName("expired_time") public long expiredTime;

}
