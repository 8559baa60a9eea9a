/*
 * Connects the app's key-value cache to LoginAccountManager for login types 1 and 0. When built,
 * it registers itself for both keys if the cache store exists. On a change it maps the key back to
 * its type and hands the new string to onStoreChanged.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import cache.AppCacheHolder;

public class LoginDataStore implements StorageListener {

    public LoginAccountManager accountManager;

    public LoginDataStore() {

        String key = buildKey(1);
        KeyValueStore store = AppCacheHolder.keyValueStore;
        if (store != null) {
            store.registerListener(key, this);
        }
        key = buildKey(0);
        store = AppCacheHolder.keyValueStore;
        if (store != null) {
            store.registerListener(key, this);
        }
    }

    @Override
    public void onKeyChanged(String key, Object value) {
        LoginAccountManager accountManager = this.accountManager;
        if (accountManager == null) {
            return;
        }
        // Non-string values, including null, become the empty string.
        String accountStr = "";
        if (value instanceof String) {
            accountStr = (String) value;
        }

        int type;
        if (buildKey(1).equals(key)) {
            type = 1;
        } else if (buildKey(0).equals(key)) {
            type = 0;
        } else {
            // Keys other than the two login types' keys are ignored.
            return;
        }
        accountManager.onStoreChanged(type, accountStr);
    }

    /**
     * Removals are not forwarded; only changes reach the account manager.
     */
    @Override
    public void onKeyRemoved(String key) {
    }

    /**
     * Example: type 1 gives "vb_loginservice_1"; the same key is used for reading, writing and
     * watching that type.
     */
    public final String buildKey(int type) {
        return "vb_loginservice_" + type;
    }
}
