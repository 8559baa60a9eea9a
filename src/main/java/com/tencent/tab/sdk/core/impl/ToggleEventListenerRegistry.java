package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;

/**
 * Toggle通用监听的注册
 *
 */
public final class ToggleEventListenerRegistry extends EventNotifier<ITabToggleEventListener> {
}
