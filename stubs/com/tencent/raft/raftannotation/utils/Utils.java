package com.tencent.raft.raftannotation.utils;

import java.util.Collection;

/**
 * Stands in for the RAFT annotation library's collection helper.
 */
public final class Utils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
