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
        public static LoginConfig client = new LoginConfig();
    }

    public static class LoggerHolder {
        public static LogUtil logger = new LogUtil();
    }

    public static class DefaultFactory {
        public static AccountFactory<VBLoginAccountInfo> instance = new AccountFactory<VBLoginAccountInfo>() {
            @Override
            public VBLoginAccountInfo create() {
                return new VBLoginAccountInfo();
            }

            @Override
            public VBLoginAccountInfo createFromParcel(Parcel parcel) {
                return new VBLoginAccountInfo(parcel);
            }

            @Override
            public VBLoginAccountInfo copy(VBLoginAccountInfo info) {
                return new VBLoginAccountInfo();
            }
        };
    }
}
