/*
 * Key-value storage for strings and byte arrays, plus synchronous typed object reads.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

public interface PbStorage {
    <T> T getObjSync(String k, Class<T> cl);

    void put(String k, byte[] obj, boolean async);
    void put(String k, String s);

    String getString(String k, String s);
}
