package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;

/**
 * Makes the account info object of one login type: new, read from a parcel, or copied.
 */
public interface AccountFactory<T extends VBLoginAccountInfo> {
    T createAccountInfo();

    T readAccountInfo(Parcel parcel);

    T copyAccountInfo(VBLoginAccountInfo accountInfo);
}
