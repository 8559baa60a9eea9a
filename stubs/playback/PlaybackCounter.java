// Stand-in for the DT reporting SDK's play-time counter (playback.PlaybackCounter): whether counting
// is paused, and the commit of the running interval (nothing runs in the stand-in).
package playback;

public class PlaybackCounter {
    public boolean paused;

    public void commit() {
    }
}
