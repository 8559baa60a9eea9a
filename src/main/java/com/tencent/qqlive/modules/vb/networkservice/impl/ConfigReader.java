/*
 * Contract for reading string and boolean settings by key, each falling back to a caller-supplied
 * default.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

public interface ConfigReader {
    /**
     * 获取字符串配置
     */
    public String getStringConfig(String key, String defaultValue);

    /**
     * 获取boolean配置
     */
    public boolean getBooleanConfig(String key, boolean defaultValue);
}
