// Stand-in for the tabbeacon report SDK (com.tencent.tabbeacon): event delivery types.
package com.tencent.tabbeacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME
}
