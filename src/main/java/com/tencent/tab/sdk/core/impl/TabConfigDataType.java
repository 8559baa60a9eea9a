/*
 * The kinds of config data; ConfigKey is the only kind.
 */
package com.tencent.tab.sdk.core.impl;

enum TabConfigDataType {
    ConfigKey
}
