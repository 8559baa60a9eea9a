/*
 * Account factory for VBLoginWXAccountInfo, plus static switches derived from the host marker. The
 * account methods create an empty account, read one from a Parcel or copy one. isHostReady,
 * isWxEnabled and isDebugEnabled are each true exactly when host is non-null. The last two cache
 * their answer in Boolean fields on the first call and return it afterwards, even if host changes
 * later.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.content.Context;
import android.os.Parcel;

import loginconfig.KvStore;
import config.HostConfig;

import java.util.Objects;

public class WXAccountFactory implements AccountFactory {

    /**
     * Null until first computed; once set, later changes to host are not seen.
     */
    public static Boolean wxEnabled;
    public static Boolean debugEnabled;
    public static Integer version;
    public static LoginMarker host;
    public static Context context;

    @Override
    public VBLoginAccountInfo createAccountInfo() {
        return new VBLoginWXAccountInfo();
    }

    @Override
    public VBLoginAccountInfo readAccountInfo(Parcel parcel) {
        return new VBLoginWXAccountInfo(parcel);
    }

    @Override
    public VBLoginAccountInfo copyAccountInfo(VBLoginAccountInfo accountInfo) {
        return new VBLoginWXAccountInfo(accountInfo);
    }

    /**
     * Returns a new empty KvStore whether or not host is set; a non-null host that is not a
     * HostConfig makes the cast throw.
     */
    public static KvStore createConfig() {
        LoginMarker proto = host;
        KvStore map;
        if (proto == null) {
            map = new KvStore();
            return map;
        }
        Objects.requireNonNull((HostConfig) proto);
        map = new KvStore();
        return map;
    }

    public static boolean isHostReady() {
        LoginMarker proto = host;
        boolean state = true;
        if (!(proto == null)) {
            Objects.requireNonNull(proto);
        } else {
            state = false;
        }
        return state;
    }

    public static boolean isWxEnabled() {
        Boolean state1 = wxEnabled;
        if (state1 != null) {
            return state1;
        }
        LoginMarker proto = host;
        boolean state = true;
        if (!(proto == null)) {
            Objects.requireNonNull(proto);
        } else {
            state = false;
        }
        wxEnabled = state;
        return wxEnabled;
    }

    public static boolean isDebugEnabled() {
        Boolean state1 = debugEnabled;
        if (state1 != null) {
            return state1;
        }
        LoginMarker proto = host;
        boolean state = true;
        if (!(proto == null)) {
            Objects.requireNonNull(proto);
        } else {
            state = false;
        }
        debugEnabled = state;
        return debugEnabled;
    }

}
