// Stand-in for the DT reporting SDK's audio play-time timer (playback.PlaybackTimer): the played time
// and loaded bytes since the last clear, and the listener its heartbeats go to. The SDK's counting
// (from the audio player it follows) is not in the tree, so the deltas stay 0 and no heartbeat fires.
package playback;

public class PlaybackTimer {
    public interface Listener {
        void onReport(String sessionId, long playedDelta, long loadedDelta);

        void onEvent(String sessionId, long playedDelta, long loadedDelta);
    }

    public Listener listener;
    public String sessionId;
    public final PlaybackCounter counter = new PlaybackCounter();
    public long playedDelta;
    public long loadedDelta;

    public PlaybackTimer(boolean paused, long intervalMs) {
    }

    public synchronized void clear() {
        playedDelta = 0;
        loadedDelta = 0;
    }

    public void start(boolean paused) {
    }

    public void attach() {
    }

    public void flush() {
    }
}
