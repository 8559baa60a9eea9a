/*
 * In-memory cache of the four personalize values (bucket, flag, portrait list and user status),
 * kept in static volatile fields so every instance, the load task and the observers share one
 * copy. The constructor registers four key-value observers with the host. On a change, each
 * observer stores the new value in its static field and then calls the matching method on every
 * registered IVBPersonalizeCallback. The portrait list can also be read lazily from the store
 * through getPortraitInfoList. The static host must be set to a PersonalizeHostImpl before any
 * instance is built, because the constructor casts and uses it.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import com.tencent.qqlive.modules.vb.personalize.export.IVBPersonalizeCallback;
import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBFlagInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBPortraitInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBUserStatusInfo;

import java.util.ArrayList;
import java.util.List;

import app.kv.ObserverHolder;
import app.keyvalue.KvObserver;
import app.personalize.PersonalizeHostImpl;

/**
 * 个性化数据的内存缓存，数据变化时通知已注册的回调
 */
public class PersonalizeManager extends ObserverHolder {
    /**
     * The save and load tasks read this host too; each casts it to PersonalizeHostImpl.
     */
    public static PersonalizeHost host;
    public static PersonalizeDataSource dataSource;

    /**
     * These fields are volatile so a value written by an observer or a load task on one thread is
     * seen by readers on other threads without locking.
     */
    public static volatile VBBucketInfo bucketInfo;
    public static volatile VBFlagInfo flagInfo;
    public static volatile List<VBPortraitInfo> portraitInfoList;
    public static volatile VBUserStatusInfo userStatusInfo;

    /**
     * There is one lock per cached value. Code that loads a value from the store holds the
     * matching lock so that the recheck and the store read happen once.
     */
    public static final Object bucketLock = new Object();
    public static final Object flagLock = new Object();
    public static final Object portraitLock = new Object();
    public static final Object userStatusLock = new Object();

    public PersonalizeManager() {
        super(1);
        ((PersonalizeHostImpl) host).registerObserver(bucketInfoCache);
        ((PersonalizeHostImpl) host).registerObserver(flagInfoCache);
        ((PersonalizeHostImpl) host).registerObserver(portraitInfoCache);
        ((PersonalizeHostImpl) host).registerObserver(userStatusInfoCache);
    }

    /**
     * Double-checked lazy load: an unlocked read of the volatile field comes first. Only if that
     * read gives null does it recheck under portraitLock and read the holder from the store. It
     * returns null when the store has no list.
     */
    public List<VBPortraitInfo> getPortraitInfoList() {
        if (portraitInfoList != null) {
            return portraitInfoList;
        }

        synchronized (portraitLock) {
            if (portraitInfoList == null) {
                VBPortraitInfoListHolder holder = ((PersonalizeHostImpl) host).kvService.getObjSync("vb_personalize_portrait_info_list", VBPortraitInfoListHolder.class);
                if (holder != null) {
                    portraitInfoList = holder.portraitInfoList;
                }
            }
        }
        return portraitInfoList;
    }

    /**
     * Observer for the bucket key. A null value clears the cache, and the callbacks are then told
     * with null.
     */
    public KvObserver bucketInfoCache = new KvObserver("vb_personalize_bucket_info"){
        @Override
        public void onChanged() {
            bucketInfo = value != null ? (VBBucketInfo) value : null;
            // The field is updated before the loop, so a callback that reads
            // PersonalizeManager.bucketInfo already sees the new value. Callbacks run in the order
            // of the observer list.
            ArrayList<IVBPersonalizeCallback> observers = (ArrayList<IVBPersonalizeCallback>) PersonalizeManager.this.getObservers();
            for (IVBPersonalizeCallback observer : observers) {
                observer.onBucketInfoUpdated(bucketInfo);
            }
        }
    };
    /**
     * Observer for the flag key. A null value clears the cache, and the callbacks receive null.
     */
    public KvObserver flagInfoCache = new KvObserver("vb_personalize_flag_info"){
        @Override
        public void onChanged() {
            flagInfo = value != null ? (VBFlagInfo) value : null;
            ArrayList<IVBPersonalizeCallback> observers = (ArrayList<IVBPersonalizeCallback>) PersonalizeManager.this.getObservers();
            for (IVBPersonalizeCallback observer : observers) {
                observer.onFlagInfoUpdated(flagInfo);
            }
        }
    };
    public KvObserver portraitInfoCache = new KvObserver("vb_personalize_portrait_info_list"){
        @Override
        public void onChanged() {
            // Unlike the other three observers, a null value here leaves the cached list unchanged
            // and notifies no callback.
            VBPortraitInfoListHolder holder = value != null ? (VBPortraitInfoListHolder) value : null;
            if (holder != null) {
                portraitInfoList = holder.portraitInfoList;
                ArrayList<IVBPersonalizeCallback> observers = (ArrayList<IVBPersonalizeCallback>) PersonalizeManager.this.getObservers();
                for (IVBPersonalizeCallback observer : observers) {
                    observer.onPortraitInfoUpdated(portraitInfoList);
                }
            }
        }
    };
    /**
     * Observer for the user status key. A null value clears the cache, and the callbacks receive
     * null.
     */
    public KvObserver userStatusInfoCache = new KvObserver("vb_personalize_user_status_info"){
        @Override
        public void onChanged() {
            userStatusInfo = value != null ? (VBUserStatusInfo) value : null;
            ArrayList<IVBPersonalizeCallback> observers = (ArrayList<IVBPersonalizeCallback>) PersonalizeManager.this.getObservers();
            for (IVBPersonalizeCallback observer : observers) {
                observer.onUserStatusInfoUpdated(userStatusInfo);
            }
        }
    };
}
