// Stand-in for the Beacon report SDK (com.tencent.beacon): the start options the app sets.
package com.tencent.beacon.event.open;

public final class BeaconConfig {

    public final String androidId;
    public final String model;

    private BeaconConfig(Builder builder) {
        androidId = builder.androidId;
        model = builder.model;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String androidId;
        private String model;

        public Builder setAndroidID(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
