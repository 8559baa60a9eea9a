// Stand-in for the player SDK's Beacon report bridge
// (com.tencent.thumbplayer.tplayer.plugins.report.BeaconAdapter): keeps the qimei it is given; the
// report tunnel sends nothing.
package com.tencent.thumbplayer.tplayer.plugins.report;

public class BeaconAdapter {
    private static String qimei;

    public static void setQIMEI(String value) {
        qimei = value;
    }

    public static String getQIMEI() {
        return qimei;
    }

    public static void registerTunnel(String appKey, String version, String name) {
    }
}
