/*
 * The OfflineDownloader's sink for a player: each download event becomes a map keyed by "event"
 * and goes out through PlayerInstance.sendEvent.
 */
package player.messages;

import app.download.OfflineDownloader;

import java.util.HashMap;

/** Hands a player's offline download events to Dart on the player's event channel. */
public class DownloadEventBridge implements OfflineDownloader.DownloadSink {
    public final PlayerInstance events;

    public DownloadEventBridge(PlayerInstance events) {
        this.events = events;
    }

    /**
     * Fixed keys carry the task id, error type, code and extra info; sendEvent queues the map on
     * the main thread and drops it after dispose.
     */
    public void sendError(int taskId, int errorType, int errorCode, String extraInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "onDownloadError");
        map.put("taskId", taskId);
        map.put("errorType", errorType);
        map.put("errorCode", errorCode);
        map.put("extraInfo", extraInfo);
        events.sendEvent(map);
    }
}
