/*
 * Plain holder for a bucket id and an extra string, printed field by field by toString.
 */
package com.tencent.qqlive.modules.vb.personalize.export;

public final class VBBucketInfo {
    public int mBucketId;
    public String mExtra;

    @Override
    public String toString() {
        return "VBBucketInfo{" + "mBucketId=" + mBucketId + ", mExtra='" + mExtra + '\''+ '}';
    }
}
