package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;

/**
 * Makes the account object of one login type: empty, read from a parcel, or copied from a base account.
 */
public interface AccountFactory<T extends VBLoginAccountInfo> {
    T createAccountInfo();

    T readAccountInfo(Parcel parcel);

    /**
     * Builds this login type's account from a base account of any type.
     */
    T copyAccountInfo(VBLoginAccountInfo accountInfo);
}
