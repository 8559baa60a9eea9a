package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Music-stream volume and audio focus of one player. When focus comes back, the player is told
 * (focusChangeListener).
 */
public class AudioFocusManager {
    public final AudioManager audioManager;
    /** Flags of setStreamVolume: 1 (FLAG_SHOW_UI) shows the system volume panel. */
    public int volumeFlags;
    public AudioAttributes audioAttributes;
    public AudioFocusRequest focusRequest;
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener;

    /**
     * The AudioManager is looked up once here and reused for every later call.
     */
    public AudioFocusManager(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusChangeListener = focusChangeListener;
    }

    /** The music stream's volume as a ratio of its maximum. */
    public double getVolume() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A maximum of 0 gives 0 instead of dividing by zero. Volume 5 of a maximum of 15 gives
        // 0.333.
        return max == 0 ? 0 : (double) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
    }
}
