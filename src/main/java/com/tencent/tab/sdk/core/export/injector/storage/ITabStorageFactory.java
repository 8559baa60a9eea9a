package com.tencent.tab.sdk.core.export.injector.storage;

/**
 * Opens a named TAB storage.
 */
public interface ITabStorageFactory {
    ITabStorage create(String name);
}
