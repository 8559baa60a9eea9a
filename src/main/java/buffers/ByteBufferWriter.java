/*
 * Saves a ByteBuffer's bytes to a file through a FileChannel. It truncates, writes, then forces
 * the content to storage, and closes both handles automatically.
 */
package buffers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Writes the whole buffer, from position 0, to a file, replacing its content; the position is
 * left at 0.
 */
public class ByteBufferWriter {

    public static void write(ByteBuffer buffer, File file) throws IOException {
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw"); FileChannel channel = raf.getChannel()) {
            channel.truncate(0);
            // Only the bytes from position 0 up to the buffer's limit are written, so a buffer
            // with limit 10 gives a 10-byte file.
            channel.write(buffer);
            channel.force(false);
        } finally {
            buffer.position(0);
        }
    }
}
