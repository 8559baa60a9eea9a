package com.tencent.qimei.codez;

public final class R {
    private R() {
    }
}
