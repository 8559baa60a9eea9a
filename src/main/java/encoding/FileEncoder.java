package encoding;

import java.io.File;

/**
 * Writes a decoded resource or its data to a cache file.
 */
public interface FileEncoder {
    /**
     * Returns whether the data was written to the file.
     */
    boolean encode(Object data, File file, EncodeOptions options);
}
