/*
 * Toggle event kinds: Info and Common.
 */
package com.tencent.tab.sdk.core.impl;

enum TabToggleEventType {
    Info,
    Common,
}
