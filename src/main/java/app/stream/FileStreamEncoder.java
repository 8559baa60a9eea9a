/*
 * Copies an InputStream into a file through a 64 KiB byte buffer borrowed from an array pool, and
 * reports whether the whole copy and the close succeeded. The input stream is left open; only the
 * file stream is closed here, and the buffer goes back to the pool on every path.
 */
package app.stream;

import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import encoding.EncodeOptions;
import encoding.FileEncoder;

public class FileStreamEncoder implements FileEncoder {
    public Object pool;

    public FileStreamEncoder(Object pool) {
        this.pool = pool;
    }

    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        // The pool must be an ArrayPool and the data an InputStream; otherwise a cast throws
        // ClassCastException before any file is opened.
        Object poolObj = this.pool;
        InputStream is = (InputStream) data;
        // 64 KiB copy buffer borrowed from the array pool
        byte[] buffer = ((ArrayPool) poolObj).get(65536, byte[].class);
        OutputStream os = null;
        boolean success = false;
        try {
            os = new FileOutputStream(file);
            while (true) {
                int read = is.read(buffer);
                if (read == -1) break;
                os.write(buffer, 0, read);
            }
            // Closing inside the try means a failed flush on close leaves success false.
            os.close();
            success = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is enabled
            // for this tag.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try { ((OutputStream) os).close(); } catch (IOException e3) {}
            }
            ((ArrayPool) poolObj).put(buffer);
        }
        return success;
    }

    public Object getPool() {
        return this.pool;
    }
}
