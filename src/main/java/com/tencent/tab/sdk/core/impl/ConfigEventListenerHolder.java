/*
 * Event notifier specialised to hold ITabConfigEventListener instances.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;

public final class ConfigEventListenerHolder extends EventNotifier<ITabConfigEventListener> {}
