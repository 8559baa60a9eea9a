package com.tencent.rdelivery.reshub.core;

/**
 * One ResHub resource as loaded: its id, version and local path.
 */
public class ResInfo {
    public String id;
    public long version;
    public String localPath;
}
