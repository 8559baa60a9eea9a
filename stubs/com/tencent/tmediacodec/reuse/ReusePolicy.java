// Stand-in for TMediaCodec's com.tencent.tmediacodec.reuse.ReusePolicy (codec reuse settings), with
// the members the app reads: the default policy (b) and its erase policy.
package com.tencent.tmediacodec.reuse;

public class ReusePolicy {
    public static final ReusePolicy b = new ReusePolicy();
    public ErasePolicy erasePolicy = ErasePolicy.DEFAULT;

    public enum ErasePolicy {
        DEFAULT
    }
}
