// Stand-in for the Beacon report SDK (com.tencent.beacon): one event, built as the DT
// reporter builds it.
package com.tencent.beacon.event.open;

import java.util.Map;

public final class BeaconEvent {

    public final String appKey;
    public final String code;
    public final Map<String, String> params;
    public final EventType type;

    private BeaconEvent(Builder builder) {
        appKey = builder.appKey;
        code = builder.code;
        params = builder.params;
        type = builder.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private String code;
        private Map<String, String> params;
        private EventType type = EventType.NORMAL;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder withType(EventType type) {
            this.type = type;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
