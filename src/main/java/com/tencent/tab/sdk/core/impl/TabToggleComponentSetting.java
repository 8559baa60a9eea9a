/*
 * Holds the toggle component's settings, built from a Builder that carries the common
 * TabSettingBuilder fields plus the default-on toggle keys.
 */
package com.tencent.tab.sdk.core.impl;

import java.util.Set;

/**
 * Settings for the toggle side, adding the set of toggle keys that read as on by default on top of TabSetting.
 */
public final class TabToggleComponentSetting extends TabSetting {

    public final Set<String> defaultToggleOnKeys;

    public TabToggleComponentSetting(Builder builder, Void unused) {
        super(builder);
        defaultToggleOnKeys = builder.defaultToggleOnKeys;
    }

    public static class Builder extends TabSettingBuilder {
        /**
         * Stays null unless the caller sets it; the setting copies the reference, not the
         * contents.
         */
        public Set<String> defaultToggleOnKeys = null;

        public Builder() {
        }

        @Override
        public TabSettingBuilder self()  {
            // Returns this typed as the base builder, so chained base setters keep working on the
            // same Builder object.
            return this;
        }
    }
}
