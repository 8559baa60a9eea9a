package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.Map;

/**
 * 该类为配置组件在内部组件间的通信中所用到的各种参数
 *
 */
public final class TabConfigContext extends TabSetting {

    public static class TabConfigContextBuilder extends TabSettingBuilder {

        // 按配置Key存放的附加数据
        public Map<String, Object> defaultConfigValues;

        /**
         * defaultConfigValues starts as null, so a context built without setting it has none either.
         */
        public TabConfigContextBuilder() {
            // 读取SdkEnvironment.environment，结果未使用
            TabEnvironment environment1 = SdkEnvironment.environment;
            this.defaultConfigValues = null;
        }

        @Override
        public TabSettingBuilder self() {
            return this;
        }
    }

    // 按配置Key存放的附加数据，默认为空
    public final Map<String, Object> defaultConfigValues;

    /**
     * defaultConfigValues holds the builder's map itself, not a copy; changes to that map later are seen here.
     */
    public TabConfigContext(TabConfigContextBuilder builder, Void unused) {
        super(builder);
        this.defaultConfigValues = builder.defaultConfigValues;
    }
}
