/*
 * Picks an AccountFactory by login type and supplies the fallback factory for plain
 * VBLoginAccountInfo. Each factory sits in its own nested holder class, so it is built the first
 * time forType reaches that branch.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.annotation.SuppressLint;
import android.os.Parcel;

/**
 * 负责生成 VBLoginAccountInfo 信息，并根据type类型分发具体的信息生成
 */
public class AccountInfoFactory {

    @SuppressLint("SwitchIntDef")
    public static <T extends VBLoginAccountInfo> AccountFactory<T> forType(int type) {
        switch (type) {
            case 0:
                return (AccountFactory<T>) LoggerHolder.logger;
            case 1:
                return (AccountFactory<T>) ClientHolder.client;
        }

        return (AccountFactory<T>) DefaultFactory.instance;
    }

    public static class ClientHolder {
        public static WXAccountFactory client = new WXAccountFactory();
    }

    public static class LoggerHolder {
        public static QQAccountInfoFactory logger = new QQAccountInfoFactory();
    }

    public static class DefaultFactory {
        public static AccountFactory<VBLoginAccountInfo> instance = new AccountFactory<VBLoginAccountInfo>() {
            @Override
            public VBLoginAccountInfo createAccountInfo() {
                return new VBLoginAccountInfo();
            }

            @Override
            public VBLoginAccountInfo readAccountInfo(Parcel parcel) {
                return new VBLoginAccountInfo(parcel);
            }

            @Override
            public VBLoginAccountInfo copyAccountInfo(VBLoginAccountInfo info) {
                // A null source yields a fresh empty account instead of failing.
                if (info == null) {
                    return new VBLoginAccountInfo();
                }
                // Copies by writing into a pooled Parcel and reading back. Writing leaves the
                // cursor at the end, so it must be rewound to 0 first, and the finally returns the
                // Parcel to the pool even if reading throws.
                Parcel parcel = Parcel.obtain();
                try {
                    info.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    return new VBLoginAccountInfo(parcel);
                } finally {
                    parcel.recycle();
                }
            }
        };
    }
}
