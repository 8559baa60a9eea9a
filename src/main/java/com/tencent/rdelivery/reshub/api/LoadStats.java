package com.tencent.rdelivery.reshub.api;

/** A loaded resource: its id and where its file is. */
public interface LoadStats {
    String getResId();

    /**
     * The local file's path; get checks this file's MD5 only when checkFile is set.
     */
    String getLocalPath();
}
