/*
 * Turns timer callbacks into background work for one AudioDataManager: onReport builds an event
 * map and runs a ReportTask, and onEvent runs an EventTask, both on ThreadPools.WORKER.
 */
package app.audio;

import java.util.Map;

import playback.PlaybackTimer;

import audioreport.AudioEventMapper;
import audioreport.EventTask;
import audioreport.ReportTask;

import tasks.ThreadPools;

public class EventForwarder implements PlaybackTimer.Listener {
    public final AudioDataManager manager;

    public EventForwarder(AudioDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReport(String sessionId, long playedDelta, long loadedDelta) {
        AudioDataManager manager = this.manager;
        Object sig = manager.key;
        // A null key skips the report entirely, unlike onEvent, which forwards whatever key it
        // finds.
        if (sig != null) {
            Map<String, Object> eventMap = AudioEventMapper.buildEventMap(sig, sessionId, manager, playedDelta, loadedDelta);
            ReportTask tempTask11 = new ReportTask(eventMap, sessionId);
            // Runs off the caller's thread; the task gets the session id passed in, not the
            // manager's current one.
            ThreadPools.WORKER.execute(tempTask11);
        }    }

    @Override
    public void onEvent(String sessionId, long playedDelta, long loadedDelta) {
        AudioDataManager manager = this.manager;
        Object sig = manager.key;
        EventTask tempTask11 = new EventTask(sig, sessionId, manager, playedDelta, loadedDelta);
        // The manager itself goes to the task along with the deltas.
        ThreadPools.WORKER.execute(tempTask11);
    }
}
