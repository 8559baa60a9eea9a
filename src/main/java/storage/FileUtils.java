package storage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import io.pelvivik.FileDeleteCallback;

/** File helpers of the zip extractor and the file walker (deleting goes as files.FileUtils does). */
public class FileUtils extends files.FileUtils {
    /** One lock per absolute path; access under the map's own lock. */
    public static final Map<String, ReadWriteLock> lockMap = new HashMap<>();

    /** Creates the folder the file at path goes in. */
    public static void prepare(String path) {
        // A path without a folder part has no parent, so nothing is created.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            // mkdirs also creates every missing ancestor folder.
            parent.mkdirs();
        }
    }

    public static boolean copyFile(File from, File to) {
        try {
            // An existing target is overwritten, and any IOException yields false instead of being
            // thrown.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Deletes what a walk visits, except keepFile unless keepAll. */
    public static class CacheCleanupCallback extends FileDeleteCallback {
        public File keepFile;
        public boolean keepAll;

        /**
         * minAge and pauseTime are passed to FileDeleteCallback unchanged.
         */
        public CacheCleanupCallback(long minAge, long pauseTime) {
            super(minAge, pauseTime);
        }
    }
}
