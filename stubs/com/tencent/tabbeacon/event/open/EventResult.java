// Stand-in for the tabbeacon report SDK (com.tencent.tabbeacon): the outcome of one report.
package com.tencent.tabbeacon.event.open;

public final class EventResult {

    private final boolean success;

    public EventResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
