package buffers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Writes a buffer's remaining bytes to a file, replacing its content.
 */
public class ByteBufferWriter {

    public static void write(ByteBuffer buffer, File file) throws IOException {
        // Rewinds first, so the bytes from 0 up to limit are written, whatever the position was.
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            // Truncating removes the old tail when the new content is shorter.
            channel.truncate(0);
            channel.write(buffer);
            // Forces the content to storage, but not the file's metadata.
            channel.force(false);
        } finally {
            buffer.position(0);
        }
    }
}
