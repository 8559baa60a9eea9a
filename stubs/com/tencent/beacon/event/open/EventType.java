// Stand-in for the Beacon report SDK (com.tencent.beacon): event delivery types.
package com.tencent.beacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME
}
