// Stand-in for the audioplayers Flutter plug-in's xyz.luan.audioplayers.ByteDataSource: serves a
// sound held in memory to a MediaPlayer.
package xyz.luan.audioplayers;

import android.media.MediaDataSource;

public class ByteDataSource extends MediaDataSource {
    private final byte[] data;

    public ByteDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.length) {
            return -1;
        }
        int count = (int) Math.min(size, data.length - position);
        System.arraycopy(data, (int) position, buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public void close() {
    }
}
