/*
 * Holds the account data for WeChat logins, which is login type 1, and adds a single WeChat code
 * to the base account fields. The code travels with the account through every copy path: parceling
 * (after the base fields), JSON (under "wxCode"), setData copying, equality, hashing and toString.
 * Each constructor that builds a usable object forces the login type to 1.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

class VBLoginWXAccountInfo extends VBLoginAccountInfo {
    /**
     * Parcelable factory, so each createFromParcel goes through the parcel constructor and reads
     * the fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<VBLoginWXAccountInfo> CREATOR = new Parcelable.Creator<VBLoginWXAccountInfo>() {
        @Override
        public VBLoginWXAccountInfo createFromParcel(Parcel parcel) {
            return new VBLoginWXAccountInfo(parcel);
        }

        @Override
        public VBLoginWXAccountInfo[] newArray(int size) {
            return new VBLoginWXAccountInfo[size];
        }
    };
    private static final String KEY_WX_CODE = "wxCode";
    private String mWXCode = null;

    public VBLoginWXAccountInfo() {
        setLoginType(1);
    }

    /**
     * With null info nothing is copied and setLoginType is not called.
     */
    public VBLoginWXAccountInfo(VBLoginAccountInfo info) {
        if (info != null) {
            this.setData(info);
            this.setLoginType(1);
        }
    }

    public VBLoginWXAccountInfo(Parcel parcel) {
        // The base fields must be read first because writeToParcel writes them before the code.
        super(parcel);
        this.mWXCode = parcel.readString();
        this.setLoginType(1);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        boolean result = false;
        if (other instanceof VBLoginWXAccountInfo) {
            // Equal only when the other object is also a WeChat account, the base fields match and
            // the codes match under equalString.
            if (super.equals(other)) {
                if (VBLoginAccountInfo.equalString(this.mWXCode, ((VBLoginWXAccountInfo)other).getWXCode())) {
                    result = true;
                }
            }
        }

        return result;
    }

    public String getWXCode() {
        return this.mWXCode;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the code's hash so that objects equal under equals also hash
        // alike.
        return super.hashCode() * 31 + VBLoginAccountInfo.stringHashCode(this.getWXCode());
    }

    @Override
    public boolean onFromJSON(JSONObject object) {
        if (object == null) {
            return false;
        } else {
            // optString yields "" when the key is absent, so a missing code is read back as an
            // empty string rather than null.
            this.setWXCode(object.optString("wxCode"));
            return true;
        }
    }

    @Override
    public void onSetData(VBLoginAccountInfo info) {
        // Only a WeChat account supplies a code. Copying from another subclass leaves mWXCode as
        // it was.
        if (info instanceof VBLoginWXAccountInfo) {
            this.setWXCode(((VBLoginWXAccountInfo)info).getWXCode());
        }

    }

    @Override
    public boolean onToJSON(JSONObject object) {
        if (object == null) {
            return false;
        } else {
            try {
                // JSONObject.put with a null value removes the key, so a null code is written as
                // absent and later read back by onFromJSON as "".
                object.put("wxCode", this.getWXCode());
                return true;
            } catch (JSONException e) {
                QQAccountInfoFactory.logError("VBLoginAccountInfo", "onToJSON exception:" + e);
                return false;
            }
        }
    }

    public void setWXCode(String wxCode) {
        this.mWXCode = wxCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("[wxCode=");
        builder.append(this.mWXCode);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the base fields, which matches the read order in the parcel constructor.
        parcel.writeString(this.mWXCode);
    }
}
