/*
 * Wraps an in-memory byte array as audio for a MediaPlayer by building a ByteDataSource once and
 * handing that same instance to each player; low-latency mode is rejected outright.
 */
package app.audio2;

import android.media.MediaPlayer;

import xyz.luan.audioplayers.ByteDataSource;
import xyz.luan.audioplayers.player.SoundPoolPlayer;

import app.util2.Assertions;

public final class BytesSource implements AudioSource {

    public final ByteDataSource dataSource;

    public BytesSource(byte[] bytes) {
        this.dataSource = new ByteDataSource(bytes);
    }

    @Override
    public void setSource(MediaPlayer mediaPlayer) {
        Assertions.checkNotNullParameter(mediaPlayer, "mediaPlayer");
        mediaPlayer.setDataSource(dataSource);
    }

    @Override
    public void prepareLowLatency(SoundPoolPlayer audioplayer) {
        // Low-latency preparation always fails with IllegalStateException for bytes, so this
        // source only works through setSource.
        throw new IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.".toString());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BytesSource)) {
            return false;
        }
        BytesSource other = (BytesSource) object;
        // Equality and hashCode both defer to ByteDataSource, so whether two sources over equal
        // bytes match depends on that class.
        if (!Assertions.equalsSafe(this.dataSource, other.dataSource)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.dataSource.hashCode();
    }

    @Override
    public String toString() {
        return "BytesSource(dataSource=" + this.dataSource + ')';
    }

}
