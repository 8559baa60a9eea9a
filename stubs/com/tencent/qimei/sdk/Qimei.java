// Stand-in for the qimei SDK (com.tencent.qimei.sdk): the device id Beacon hands out.
package com.tencent.qimei.sdk;

public final class Qimei {

    private final String qimei36;

    public Qimei(String qimei36) {
        this.qimei36 = qimei36;
    }

    public String getQimei36() {
        return qimei36;
    }
}
