/*
 * Holds one logged-in account's identity, tokens, video session and expiry data, and moves it
 * between three forms: JSON text through toJSON and fromJSON, Android Parcels through
 * writeToParcel and the Parcel constructor, and another instance through setData and clone. Each
 * path handles the same seventeen base fields in a fixed order, then calls a hook (onToJSON,
 * onFromJSON, onSetData) that does nothing here so a subclass can add its own fields. The overdue
 * flag feeds the platform-overdue flag: toJSON, writeToParcel, setData, equals and hashCode all
 * use the derived isPlatformOverdue rather than the raw field.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VBLoginAccountInfo implements AccountInfo, Cloneable {

    /**
     * JSON key names shared by toJSON and fromJSON; some keys also appear there as string literals
     * with the same text instead of these constants, so renaming a key means changing both spots.
     */
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_ACCESS_TOKEN_EXPIRE_TIME = "accessTokenExpireTime";
    private static final String KEY_ACCOUNT_TYPE = "accountType";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_IM_SIGN_TOKEN = "im_token";
    private static final String KEY_IMAGE_URL = "headImgUrl";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_OPEN_ID = "openId";
    private static final String KEY_OVERDUE = "overdue";
    private static final String KEY_PLATFORM_OVERDUE = "platform_overdue";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_VIDEO_CREATE_TIME = "videoCreateTime";
    private static final String KEY_VIDEO_EXPIRE_TIME = "videoExpireTime";
    private static final String KEY_VIDEO_SESSION_KEY = "videoSessionKey";
    private static final String KEY_VIDEO_USER_ID = "videoUserId";
    private static final String KEY_VU_SERVER_TOKEN = "vu_server_token";
    private static final String KEY_VU_SERVER_USERID = "vu_server_userid";
    /**
     * Rebuilds an instance through the Parcel constructor, which reads back what writeToParcel
     * wrote.
     */
    public static final Parcelable.Creator<VBLoginAccountInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public VBLoginAccountInfo createFromParcel(Parcel parcel) {
            return new VBLoginAccountInfo(parcel);
        }

        @Override
        public VBLoginAccountInfo[] newArray(int size) {
            return new VBLoginAccountInfo[size];
        }
    };
    public static final String TAG = "VBLoginAccountInfo";
    /**
     * Raw overdue flag, read through isOverdue, which also feeds isPlatformOverdue.
     */
    private boolean mOverdue;
    private String mAppId;
    public String mAccessToken;
    public long mAccessTokenExpireTime;
    public String mHeadImgUrl;
    public String mImToken;
    public int mLoginType;
    public String mNickName;
    public String mOpenId;
    /**
     * Equals, hashCode, toString and every export read isPlatformOverdue rather than this field,
     * so it effectively counts as true whenever mOverdue is true.
     */
    public boolean mPlatformOverdue;
    public String mRefreshToken;
    public long mVUServerUserId;
    public String mVUServerToken;
    public long mVideoCreateTime;
    public long mVideoExpireTime;
    public String mVideoSessionKey;
    public long mVideoUserId;

    /**
     * Starts with login type -1, an empty open id, an access-token expire time of 7200000 and both
     * overdue flags false; every other field keeps its Java default of null or 0.
     */
    public VBLoginAccountInfo() {
        mLoginType = -1;
        mOpenId = "";
        mAccessTokenExpireTime = 7200000L;
        mOverdue = false;
        mPlatformOverdue = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one sequence without
     * the other shifts every later value. The defaults assigned first are all overwritten by the
     * reads.
     */
    public VBLoginAccountInfo(Parcel parcel) {
        mLoginType = -1;
        boolean fallback = false;
        mOpenId = "";
        mAccessTokenExpireTime = 7200000L;
        mOverdue = false;
        mPlatformOverdue = false;
        mOpenId = parcel.readString();
        mAccessToken = parcel.readString();
        mRefreshToken = parcel.readString();
        mNickName = parcel.readString();
        mHeadImgUrl = parcel.readString();
        mVideoUserId = parcel.readLong();
        mVideoSessionKey = parcel.readString();
        mVideoCreateTime = parcel.readLong();
        mVideoExpireTime = parcel.readLong();
        mAccessTokenExpireTime = parcel.readLong();
        mLoginType = parcel.readInt();
        // Booleans travel as ints: 1 means true and any other value means false.
        mOverdue = parcel.readInt() == 1;
        mAppId = parcel.readString();
        mImToken = parcel.readString();
        // Because writeToParcel stores isPlatformOverdue, an object written with mOverdue true
        // comes back with mPlatformOverdue true too, even if the raw field was false.
        mPlatformOverdue = parcel.readInt() == 1 ? true : fallback;
        mVUServerUserId = parcel.readLong();
        mVUServerToken = parcel.readString();
    }

    /**
     * True when both references are the same, when both are null or empty, or when first is
     * non-null and equals second; so equalString(null, "") is true while equalString("a", null) is
     * false.
     */
    public static boolean equalString(String first, String second) {
        return first == second || (isEmptyString(first) && isEmptyString(second)) || !(first == null || !first.equals(second));
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Returns 0 for null, the same as the empty string's hash, which keeps hashCode consistent
     * with equals treating null and "" as equal.
     */
    public static int stringHashCode(String value) {
        if (value != null) {
            return value.hashCode();
        }
        return 0;
    }

    @Override // java.lang.Object
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VBLoginAccountInfo)) {
            return false;
        }
        VBLoginAccountInfo other = (VBLoginAccountInfo) obj;
        // Strings go through equalString, so null and empty match; platform overdue is compared
        // through isPlatformOverdue, so two objects that are both overdue are equal whatever their
        // raw mPlatformOverdue.
        return (this.mLoginType == other.mLoginType && this.mVideoUserId == other.mVideoUserId && this.mVideoCreateTime == other.mVideoCreateTime && this.mVideoExpireTime == other.mVideoExpireTime && this.mAccessTokenExpireTime == other.mAccessTokenExpireTime && this.mOverdue == other.mOverdue && equalString(this.mOpenId, other.mOpenId) && equalString(this.mAccessToken, other.mAccessToken) && equalString(this.mRefreshToken, other.mRefreshToken) && equalString(this.mImToken, other.mImToken) && equalString(this.mNickName, other.mNickName) && equalString(this.mHeadImgUrl, other.mHeadImgUrl) && equalString(this.mVideoSessionKey, other.mVideoSessionKey) && equalString(this.mAppId, other.mAppId) && isPlatformOverdue() == other.isPlatformOverdue() && this.mVUServerUserId == other.mVUServerUserId && equalString(this.mVUServerToken, other.mVUServerToken)) ? true : false;
    }

    /**
     * Overwrites fields from text written by toJSON and returns the hook's result. Empty or null
     * text returns false without touching anything. A parse or hook exception is logged and
     * returns false, possibly after some fields were already set.
     */
    public boolean fromJSON(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonText);
            // Missing numeric or boolean keys read as 0 or false, so absent data resets those
            // fields rather than keeping old values.
            setLoginType(json.optInt(KEY_ACCOUNT_TYPE));
            // The explicit null fallback makes a missing string key yield null.
            setOpenId(json.optString("openId", null));
            setAccessToken(json.optString(KEY_ACCESS_TOKEN, null));
            // setImToken ignores null or empty input, so a missing im_token keeps the token this
            // object already held.
            setImToken(json.optString(KEY_IM_SIGN_TOKEN, null));
            setRefreshToken(json.optString(KEY_REFRESH_TOKEN, null));
            setNickName(json.optString(KEY_NICK_NAME, null));
            setHeadImgUrl(json.optString("headImgUrl", null));
            setVideoUserId(json.optLong("videoUserId"));
            setVideoSessionKey(json.optString("videoSessionKey", null));
            setVideoCreateTime(json.optLong("videoCreateTime"));
            setVideoExpireTime(json.optLong(KEY_VIDEO_EXPIRE_TIME));
            setAccessTokenExpireTime(json.optLong(KEY_ACCESS_TOKEN_EXPIRE_TIME));
            setOverdue(json.optBoolean("overdue"));
            // Unlike the other strings, appid has no null fallback, so a missing key yields an
            // empty string.
            setAppId(json.optString("appid"));
            setPlatformOverdue(json.optBoolean("platform_overdue"));
            setVUServerUserId(json.optLong("vu_server_userid"));
            setVUServerToken(json.optString(KEY_VU_SERVER_TOKEN, null));
            return onFromJSON(json);
        } catch (Exception e) {
            QQAccountInfoFactory.logError("VBLoginAccountInfo", " fromJson exception:" + e);
            return false;
        }
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getAccessToken() {
        return this.mAccessToken;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public long getAccessTokenExpireTime() {
        return this.mAccessTokenExpireTime;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getAppId() {
        return this.mAppId;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getHeadImageUrl() {
        return this.mHeadImgUrl;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getImToken() {
        return this.mImToken;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public int getLoginType() {
        return this.mLoginType;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getNickName() {
        return this.mNickName;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getOpenId() {
        return this.mOpenId;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getRefreshToken() {
        return this.mRefreshToken;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getVUServerToken() {
        return this.mVUServerToken;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public long getVUServerUserId() {
        return this.mVUServerUserId;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public long getVideoCreateTime() {
        return this.mVideoCreateTime;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public long getVideoExpireTime() {
        return this.mVideoExpireTime;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public String getVideoSessionKey() {
        return this.mVideoSessionKey;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public long getVideoUserId() {
        return this.mVideoUserId;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // A 31-multiplier hash over the same fields equals compares. Null strings add 0, and
        // platform overdue uses the derived value, so equal objects always get equal hashes.
        return ((((((((((((((((((((((((((((((((Integer.valueOf(this.mLoginType).hashCode() + 0) * 31) + stringHashCode(this.mOpenId)) * 31) + stringHashCode(this.mAccessToken)) * 31) + stringHashCode(this.mRefreshToken)) * 31) + stringHashCode(this.mImToken)) * 31) + stringHashCode(this.mNickName)) * 31) + stringHashCode(this.mHeadImgUrl)) * 31) + Long.valueOf(this.mVideoUserId).hashCode()) * 31) + stringHashCode(this.mVideoSessionKey)) * 31) + Long.valueOf(this.mVideoCreateTime).hashCode()) * 31) + Long.valueOf(this.mVideoExpireTime).hashCode()) * 31) + Long.valueOf(this.mAccessTokenExpireTime).hashCode()) * 31) + Boolean.valueOf(this.mOverdue).hashCode()) * 31) + stringHashCode(this.mAppId)) * 31) + Boolean.valueOf(isPlatformOverdue()).hashCode()) * 31) + Long.valueOf(this.mVUServerUserId).hashCode()) * 31) + stringHashCode(this.mVUServerToken);
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public boolean isExpired() {
        // Treats create time as a start and expire time as a length, both compared with
        // System.currentTimeMillis(). It counts as expired when either is zero or negative, or
        // when their sum is at or before now. For example, create 1000 and expire 5000 stay valid
        // until the clock reaches 6000.
        return getVideoCreateTime() <= 0 || getVideoExpireTime() <= 0 || getVideoCreateTime() + getVideoExpireTime() <= System.currentTimeMillis();
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public boolean isLogin() {
        // Requires a non-empty open id, access token and video session key and a non-zero video
        // user id; expiry is not checked here.
        return !TextUtils.isEmpty(this.mOpenId) && !TextUtils.isEmpty(this.mAccessToken) && this.mVideoUserId != 0 && !TextUtils.isEmpty(this.mVideoSessionKey);
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public boolean isOverdue() {
        return this.mOverdue;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.AccountInfo
    public boolean isPlatformOverdue() {
        // True if either the general overdue flag or the platform flag is set.
        return isOverdue() || this.mPlatformOverdue;
    }

    /**
     * Called at the end of fromJSON with the parsed object; its return value becomes fromJSON's
     * result.
     */
    public boolean onFromJSON(JSONObject json) {
        return true;
    }

    /**
     * Called at the end of setData with the source instance so a subclass can copy its own fields.
     */
    public void onSetData(VBLoginAccountInfo info) {
    }

    /**
     * Called by toJSON after the base keys are put so a subclass can add keys; toJSON ignores the
     * return value.
     */
    public boolean onToJSON(JSONObject json) {
        return true;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setAccessTokenExpireTime(long accessTokenExpireTime) {
        this.mAccessTokenExpireTime = accessTokenExpireTime;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    /**
     * Copies every base field from info through its getters, then calls onSetData for subclass
     * fields; null info leaves this object unchanged.
     */
    public void setData(VBLoginAccountInfo info) {
        if (info == null) {
            return;
        }
        this.mOpenId = info.getOpenId();
        this.mAccessToken = info.getAccessToken();
        this.mRefreshToken = info.getRefreshToken();
        this.mImToken = info.getImToken();
        this.mNickName = info.getNickName();
        this.mHeadImgUrl = info.getHeadImageUrl();
        this.mVideoUserId = info.getVideoUserId();
        this.mVideoSessionKey = info.getVideoSessionKey();
        this.mVideoCreateTime = info.getVideoCreateTime();
        this.mVideoExpireTime = info.getVideoExpireTime();
        this.mAccessTokenExpireTime = info.getAccessTokenExpireTime();
        this.mLoginType = info.getLoginType();
        this.mOverdue = info.isOverdue();
        this.mAppId = info.getAppId();
        // Takes the derived value, so copying an overdue account also sets mPlatformOverdue on
        // this copy.
        this.mPlatformOverdue = info.isPlatformOverdue();
        this.mVUServerUserId = info.getVUServerUserId();
        this.mVUServerToken = info.getVUServerToken();
        onSetData(info);
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.mHeadImgUrl = headImgUrl;
    }

    public void setImToken(String imToken) {
        // Null or empty input keeps the current token, so this setter cannot clear mImToken.
        if (TextUtils.isEmpty(imToken)) {
            return;
        }
        this.mImToken = imToken;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public void setOverdue(boolean overdue) {
        this.mOverdue = overdue;
    }

    public void setPlatformOverdue(boolean platformOverdue) {
        this.mPlatformOverdue = platformOverdue;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setVUServerToken(String vuServerToken) {
        this.mVUServerToken = vuServerToken;
    }

    public void setVUServerUserId(long vuServerUserId) {
        this.mVUServerUserId = vuServerUserId;
    }

    public void setVideoCreateTime(long videoCreateTime) {
        this.mVideoCreateTime = videoCreateTime;
    }

    public void setVideoExpireTime(long videoExpireTime) {
        this.mVideoExpireTime = videoExpireTime;
    }

    public void setVideoSessionKey(String videoSessionKey) {
        this.mVideoSessionKey = videoSessionKey;
    }

    public void setVideoUserId(long videoUserId) {
        this.mVideoUserId = videoUserId;
    }

    /**
     * Puts the keys that fromJSON reads, then calls onToJSON for subclass keys, and returns the
     * text, or null on JSONException.
     */
    public String toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACCOUNT_TYPE, getLoginType());
            // Android's JSONObject removes a key when its value is null, so null strings are left
            // out and fromJSON reads them back as null, while appid comes back as an empty string.
            json.put("openId", getOpenId());
            json.put(KEY_ACCESS_TOKEN, getAccessToken());
            json.put(KEY_IM_SIGN_TOKEN, getImToken());
            json.put(KEY_REFRESH_TOKEN, getRefreshToken());
            json.put(KEY_NICK_NAME, getNickName());
            json.put("headImgUrl", getHeadImageUrl());
            json.put("videoUserId", getVideoUserId());
            json.put("videoSessionKey", getVideoSessionKey());
            json.put("videoCreateTime", getVideoCreateTime());
            json.put(KEY_VIDEO_EXPIRE_TIME, getVideoExpireTime());
            json.put(KEY_ACCESS_TOKEN_EXPIRE_TIME, getAccessTokenExpireTime());
            json.put("overdue", isOverdue());
            json.put("appid", getAppId());
            json.put("platform_overdue", isPlatformOverdue());
            json.put("vu_server_userid", getVUServerUserId());
            json.put(KEY_VU_SERVER_TOKEN, getVUServerToken());
            onToJSON(json);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        return "Account [nickName=" + this.mNickName + ",headUrl=" + this.mHeadImgUrl + ", UserId=" + this.mVideoUserId + ", SessionKey=" + this.mVideoSessionKey + ", CreateTime=" + this.mVideoCreateTime + ", ExpireTime=" + this.mVideoExpireTime + ",OpenId=" + this.mOpenId + ",AccessToken=" + this.mAccessToken + ", AccountType=" + this.mLoginType + ", refreshToken=" + this.mRefreshToken + ", IM Token=" + this.mImToken + ", AccessTokenExpireTime=" + this.mAccessTokenExpireTime + ", overdue=" + this.mOverdue + ", PlatformOverdue=" + isPlatformOverdue() + ", VUServerUserId=" + this.mVUServerUserId + ", VUServerToken=" + this.mVUServerToken + ", appid=" + this.mAppId + "]";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor's read order; subclasses append their
        // own fields after these.
        parcel.writeString(this.mOpenId);
        parcel.writeString(this.mAccessToken);
        parcel.writeString(this.mRefreshToken);
        parcel.writeString(this.mNickName);
        parcel.writeString(this.mHeadImgUrl);
        parcel.writeLong(this.mVideoUserId);
        parcel.writeString(this.mVideoSessionKey);
        parcel.writeLong(this.mVideoCreateTime);
        parcel.writeLong(this.mVideoExpireTime);
        parcel.writeLong(this.mAccessTokenExpireTime);
        parcel.writeInt(this.mLoginType);
        parcel.writeInt(isOverdue() ? 1 : 0);
        parcel.writeString(this.mAppId);
        parcel.writeString(this.mImToken);
        // Writes the derived platform flag, not the raw field.
        parcel.writeInt(isPlatformOverdue() ? 1 : 0);
        parcel.writeLong(this.mVUServerUserId);
        parcel.writeString(this.mVUServerToken);
    }
}
