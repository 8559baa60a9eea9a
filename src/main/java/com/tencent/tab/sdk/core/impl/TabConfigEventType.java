package com.tencent.tab.sdk.core.impl;

/**
 * Info: listeners of one config key; Common: listeners of all config events.
 */
enum TabConfigEventType {
    Info,
    Common,
}
