/*
 * Lets a source configure a MediaPlayer from itself or prepare a low-latency pool player.
 */
package app.audio2;

import android.media.MediaPlayer;

import xyz.luan.audioplayers.player.SoundPoolPlayer;

public interface AudioSource {

    void setSource(MediaPlayer mediaPlayer);

    void prepareLowLatency(SoundPoolPlayer audioplayer);
}
