package com.tencent.rdelivery.reshub.api;

/**
 * A resource hub for one app: resources by id, fetched from the config server, downloaded,
 * checked and kept locally.
 */
public interface IResHub {

    /** The resource kept locally, or null; with checkFile its file must still match its MD5. */
    LoadStats get(String resId, boolean checkFile);

    /** Fetches the resource's config, downloads it when the local copy is not current, checks it and keeps it. */
    void load(String resId, LoadCallback callback);
}
