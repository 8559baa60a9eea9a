/*
 * Holds one stashed event, with a key, a parameter map and an app key, tagged with the EventName
 * "stash_event".
 */
package app.stash;

import storage.EventName;

import java.util.Map;

@EventName("stash_event")
public class StashEvent {
    /**
     * 事件key
     */
    public String eventKey;

    /**
     * 事件对应参数
     */
    public Map<String, Object> eventParams;

    public String appKey;

    public StashEvent(String eventKey, Map<String, Object> eventParams, String appKey) {
        this.eventKey = eventKey;
        // Keeps the caller's map itself, not a copy, so later changes to it show in this event and
        // in toString.
        this.eventParams = eventParams;
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        return "StashEvent{" +
                "mEventKey='" + eventKey + '\'' +
                ", mEventParams=" + eventParams +
                ", mAppKey='" + appKey + '\'' +
                '}';
    }
}
