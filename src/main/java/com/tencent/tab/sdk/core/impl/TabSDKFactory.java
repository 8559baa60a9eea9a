/*
 * Process-wide factory whose instance is made when its holder class is first used; its default
 * injector comes from the shared TabInjectorHolder instance.
 */
package com.tencent.tab.sdk.core.impl;

public final class TabSDKFactory extends TabSDKAbstractFactory {

    public static class SingletonHolder {
        public static final TabSDKFactory instance = new TabSDKFactory();
    }

    public static TabSDKFactory singleton() {
        return SingletonHolder.instance;
    }

    private TabSDKFactory() {
    }

    @Override
    public TabDependInjector getDefaultDependInjector() {
        return TabInjectorHolder.SingletonHolder.instance.dependInjector;
    }
}
