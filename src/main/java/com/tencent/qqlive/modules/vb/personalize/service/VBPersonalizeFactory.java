/*
 * Returns a new personalize service on each call, and runs the initializer only on the first call.
 */
package com.tencent.qqlive.modules.vb.personalize.service;

import app.init.PersonalizeInitializer;
import app.personalize.PersonalizeServiceImpl;

public class VBPersonalizeFactory {
    private static volatile boolean sIsInit;

    /**
     * Because the method is synchronized, two threads making the first call at once cannot both
     * run init.
     */
    public static synchronized IVBPersonalizeService create() {
        // 只在第一次创建时初始化
        if (!sIsInit) {
            PersonalizeInitializer.init();
            sIsInit = true;
        }
        return new PersonalizeServiceImpl();
    }
}
