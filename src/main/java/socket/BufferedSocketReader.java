/*
 * Wraps a socket's input stream with a fixed buffer; each isDataAvailable call waits a bounded
 * time for bytes and, when some arrive, records them as buffer from offset for length bytes.
 */
package socket;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Reads what a socket has into buffer (length bytes from offset 0).
 */
public class BufferedSocketReader {
    public final InputStream input;
    public final int bufferSize;
    public final String charset;
    public byte[] buffer;
    public int offset;
    public int length;
    public ByteArrayBuffer lineBuffer;
    private final Socket socket;

    public BufferedSocketReader(Socket socket, int bufferSize, String charset, int maxLineLength) throws IOException {
        this.socket = socket;
        this.input = socket.getInputStream();
        this.bufferSize = bufferSize;
        this.charset = charset;
        this.buffer = new byte[bufferSize];
        if (maxLineLength > 0) {
            this.lineBuffer = new ByteArrayBuffer(maxLineLength);
        }
    }

    /**
     * Waits up to timeout ms for bytes and reads them; false when none came. The end of the
     * stream is an error.
     */
    public boolean isDataAvailable(int timeout) throws IOException {
        // The socket's own timeout is saved and restored in finally, so the short wait never
        // carries over into later reads, even when read throws.
        int previousTimeout = socket.getSoTimeout();
        socket.setSoTimeout(timeout);
        try {
            // Each call refills buffer from index 0, so bytes from an earlier call must be used
            // before calling again.
            int read = input.read(buffer, 0, buffer.length);
            if (read < 0) {
                throw new IOException("Socket is closed by peer");
            }
            this.offset = 0;
            this.length = read;
            return read > 0;
        } catch (SocketTimeoutException e) {
            return false;
        } finally {
            socket.setSoTimeout(previousTimeout);
        }
    }
}
