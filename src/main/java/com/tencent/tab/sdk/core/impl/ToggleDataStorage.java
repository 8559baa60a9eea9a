package com.tencent.tab.sdk.core.impl;

import java.util.Set;

/**
 * Settings for the toggle side, adding the set of toggle keys on top of TabSetting.
 */
public final class ToggleDataStorage extends TabSetting {

    public final Set<String> keys;

    public ToggleDataStorage(ToggleDataBuilder builder, Void unused) {
        super(builder);
        keys = builder.keys;
    }

    public static class ToggleDataBuilder extends TabSettingBuilder {
        /**
         * Stays null unless the caller sets it; the storage copies the reference, not the
         * contents.
         */
        public Set<String> keys = null;

        public ToggleDataBuilder() {
        }

        @Override
        public TabSettingBuilder self()  {
            return this;
        }
    }
}
