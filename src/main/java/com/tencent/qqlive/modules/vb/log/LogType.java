/*
 * Package-private enum with two constants, Business and Base.
 */
package com.tencent.qqlive.modules.vb.log;

enum LogType {
    /**
     * 业务日志
     */
    Business,
    Base
}
