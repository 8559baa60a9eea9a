package com.tencent.tab.sdk.pbdata;

public final class R {
    private R() {}

    public static final class string {
        public static final int module_name = 2131755111;

        private string() {}
    }
}
