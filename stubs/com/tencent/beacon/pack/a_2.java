// Stand-in for the Beacon report SDK's packing structure com.tencent.beacon.pack.a (a_2) and its
// nested a_3, which the app's helper android.support.v4.media.UpgradeChannelHelpers.e fills: nothing is packed.
package com.tencent.beacon.pack;

public class a_2 {
    public void a(a_3 out) {
    }

    public static class a_3 {
    }
}
