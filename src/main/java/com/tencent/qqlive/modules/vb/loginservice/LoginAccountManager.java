/*
 * Keeps the current account for each registered login type in memory, backed by the app cache, and
 * turns account changes into login listener notifications. Each type has an AccountHolder that
 * loads its saved JSON when built; saveAccount updates the holder and writes the JSON back under
 * the data store's key. When the cache reports a change, LoginDataStore calls onStoreChanged,
 * which swaps the holder's account. It then compares the old and new accounts to pick the
 * notifications sent through the LoginCenter's ListenerManager. Types without a holder are ignored
 * by every method.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;

import cache.AppCacheHolder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 账号管理
 *
 */
public class LoginAccountManager {

    /**
     * Keyed by login type; a type is handled only once a holder has been put here.
     */
    public final ConcurrentHashMap<Integer, AccountHolder> accountHolders;

    public final LoginDataStore dataStore;
    /**
     * onStoreChanged casts this to LoginCenter, so any other implementation throws there; null
     * turns notifications off.
     */
    public LoginStateObserver listener;

    public LoginAccountManager() {

        dataStore = new LoginDataStore();
        accountHolders = new ConcurrentHashMap<>(4);

        // Back-link so the store's key-change callbacks reach onStoreChanged; callbacks arriving
        // before this assignment are dropped by the store's null check.
        dataStore.accountManager = this;
    }

    public VBLoginAccountInfo parseAccount(int type, Parcel data) {
        AccountHolder accountHolder = accountHolders.get(type);
        if (accountHolder == null) {
            return null;
        }
        // The holder's factory decides which concrete account class is read from the Parcel.
        return accountHolder.accountSource.readAccountInfo(data);
    }

    public void onStoreChanged(int type, String accountStr) {

        QQAccountInfoFactory.logInfo("AccountManager", "onLoginStoreChange type: " + type);

        AccountHolder accountHolder = accountHolders.get(type);
        if (accountHolder == null) {
            return;
        }

        // A fresh account of the holder's class gets its login type before the JSON is loaded into
        // it.
        VBLoginAccountInfo newNotify = accountHolder.accountSource.createAccountInfo();
        newNotify.setLoginType(accountHolder.loginType);
        newNotify.fromJSON(accountStr);
        // The old value is a clone taken before the swap, so the comparisons below see the
        // previous state.
        VBLoginAccountInfo oldNotify = accountHolder.getAccountCopy();
        synchronized (accountHolder) {
            accountHolder.account = newNotify;
        }

        LoginStateObserver listener = this.listener;
        if (listener == null) {
            return;
        }
        LoginCenter notifier = (LoginCenter) listener;

        if (newNotify != oldNotify) {
            boolean isNotified = false;
            // With no previous account, the new one is announced as overdue if it is overdue, else
            // as a login if it is logged in, else not at all.
            if (oldNotify == null) {
                isNotified = true;
                if (oldNotify != null && oldNotify.isLogin()) {
                    notifier.loginNotifier.notifyLogout(oldNotify.getLoginType());
                } else {
                    if (newNotify.isOverdue()) {
                        notifier.loginNotifier.notifyOverdue(newNotify.getLoginType(), newNotify);
                    } else if (newNotify.isLogin()) {
                        notifier.loginNotifier.notifyLogin(newNotify.getLoginType(), newNotify);
                    }
                }
            }

            // Against the old state: a new overdue account notifies overdue unless the old one was
            // already overdue and equal. A new logged-in account notifies login if the old one was
            // overdue or logged out, and returns silently if the two are equal. Otherwise it sends
            // a refresh when the video user ids match, else a logout of the old then a login of
            // the new. A new account that is neither notifies logout only if the old one was
            // overdue or logged in.
            if (!isNotified) {
                if (newNotify.isOverdue()) {
                    if (!oldNotify.isOverdue() || !newNotify.equals(oldNotify)) {
                        notifier.loginNotifier.notifyOverdue(newNotify.getLoginType(), newNotify);
                    }
                } else if (newNotify.isLogin()) {
                    if (oldNotify.isOverdue() || !oldNotify.isLogin()) {
                        notifier.loginNotifier.notifyLogin(newNotify.getLoginType(), newNotify);
                    } else if (newNotify.equals(oldNotify)) {
                        return;
                    } else {
                        // Example: equal ids but unequal accounts give one refresh; different ids
                        // give a logout followed by a login, in that order.
                        if (newNotify.getVideoUserId() == oldNotify.getVideoUserId()) {
                            ListenerManager manager = notifier.loginNotifier;
                            int loginType = newNotify.getLoginType();
                            manager.notifyRefresh(loginType, newNotify);
                        } else {
                            notifier.loginNotifier.notifyLogout(oldNotify.getLoginType());
                            notifier.loginNotifier.notifyLogin(newNotify.getLoginType(), newNotify);
                        }
                    }
                } else if (oldNotify.isOverdue() || oldNotify.isLogin()) {
                    notifier.loginNotifier.notifyLogout(newNotify.getLoginType());
                }
            }
        }
    }

    /**
     * Writes to the cache only when setAccount accepted the type. A null account clears the entry
     * for the given type; otherwise the key comes from the account's own login type, not from the
     * type argument.
     */
    public void saveAccount(int type, VBLoginAccountInfo account) {
        if (setAccount(type, account)) {
            if (account != null) {
                LoginDataStore dataStore = this.dataStore;
                QQAccountInfoFactory.logDebug("LoginDataStore", "saveUserAccount:" + account);
                String key = dataStore.buildKey(account.getLoginType());
                String accountStr = account.toJSON();
                QQAccountInfoFactory.logDebug("LoginDataStore", "saveUserAccount, key:" + key);
                AppCacheHolder.putString(key, accountStr);
            } else {
                String key = dataStore.buildKey(type);
                QQAccountInfoFactory.logDebug("LoginDataStore", "clearUserAccount, type:" + type + " key:" + key);
                AppCacheHolder.putString(key, null);
            }
        }
    }

    /**
     * Replaces the in-memory account under the holder's lock, without touching the cache or
     * notifying listeners; returns false for unregistered types.
     */
    public boolean setAccount(int type, VBLoginAccountInfo accountInfo) {
        AccountHolder accountHolder = accountHolders.get(type);
        if (accountHolder == null) {
            return false;
        }
        synchronized (accountHolder) {
            accountHolder.account = accountInfo;
        }
        return true;
    }

    public VBLoginAccountInfo getAccount(int type) {
        AccountHolder accountHolder = accountHolders.get(type);
        if (accountHolder == null) {
            return null;
        }
        // Returns the clone made by getAccountCopy rather than the held object.
        return accountHolder.getAccountCopy();
    }

    /**
     * Per-type slot holding the factory for that type's account class and the current account,
     * guarded by the holder's own monitor.
     */
    public static class AccountHolder {

        public final int loginType;
        public final AccountFactory<?> accountSource;
        public VBLoginAccountInfo account;

        public AccountHolder(int loginType, AccountFactory<?> accountSource, LoginDataStore dataStore) {
            this.loginType = loginType;
            this.accountSource = accountSource;
            // Starts from an empty account of the factory's class, then fills it from the cached
            // JSON; a missing key reads as the empty string.
            this.account = accountSource.createAccountInfo();
            this.account.setLoginType(loginType);
            VBLoginAccountInfo info = this.account;
            String key = dataStore.buildKey(info.getLoginType());
            String accountStr = AppCacheHolder.getString(key, "");
            QQAccountInfoFactory.logDebug("LoginDataStore", "loadUserAccount, key:" + key);
            // fromJSON is called inside this log argument, so the load happens whenever this line
            // runs, whatever the log level.
            QQAccountInfoFactory.logDebug("LoginDataStore", "loadUserAccount, ret:" + info.fromJSON(accountStr) + "account:" + info);
            QQAccountInfoFactory.logInfo("AccountManager", "loadUserAccount mAccount: " + account);
        }

        /**
         * Synchronized on the holder, the same monitor setAccount and onStoreChanged take when
         * replacing the account.
         */
        public synchronized VBLoginAccountInfo getAccountCopy() {
            if (account == null) {
                return null;
            }
            return (VBLoginAccountInfo) account.clone();
        }
    }
}
