// Stand-in for the DT reporting SDK's configuration holder (obfuscated v9.AccountStore): the
// exposure settings in force.
package v9;

import m8.ExposureConfig;

public class AccountStore {
    private final ExposureConfig config = new ExposureConfig();

    public static class Holder {
        public static final AccountStore instance = new AccountStore();
    }

    public ExposureConfig getConfig() {
        return config;
    }
}
