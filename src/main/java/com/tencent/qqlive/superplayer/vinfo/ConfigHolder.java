/*
 * Holds one mutable configuration record, which starts with default values and can be duplicated
 * field by field through copy.
 */
package com.tencent.qqlive.superplayer.vinfo;

public class ConfigHolder {

    public ConfigHolder.Config config;

    public ConfigHolder() {
        new TVKNetVideoInfo();
        config = new ConfigHolder.Config();
    }

    public static class Config {

        /**
         * Defaults are empty strings, a zero timeout, all four flags true and a null tag.
         */
        public String appId = "";
        public int timeoutMs = 0;
        public String appVersion = "";
        public boolean enableCache = true;
        public boolean enableRetry = true;
        public String cachePath = "";
        public boolean enableLog = true;
        public boolean enableReport = true;
        /**
         * The identification tag.
         */
        public Object tag;

        /**
         * Create a copy the current configuration.
         *
         * @return A copy of the configuration
         */
        public ConfigHolder.Config copy() {
            // The copy is shallow: the strings are immutable, but tag is shared by reference, so
            // changing a mutable tag affects both configs.
            final ConfigHolder.Config copy = new ConfigHolder.Config();
            copy.appId = this.appId;
            copy.timeoutMs = this.timeoutMs;
            copy.appVersion = this.appVersion;
            copy.enableCache = this.enableCache;
            copy.enableRetry = this.enableRetry;
            copy.cachePath = this.cachePath;
            copy.enableLog = this.enableLog;
            copy.enableReport = this.enableReport;
            copy.tag = this.tag;
            return copy;
        }
    }

}
