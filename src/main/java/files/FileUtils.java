package files;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with all it holds; keepRoot leaves the directory itself.
     */
    public static boolean delete(File file, boolean keepRoot) {
        boolean ok = true;
        // null for a plain file or an unreadable directory, so only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Continues past failures. The result is false if any deletion failed.
                ok &= delete(child, false);
            }
        }
        if (!keepRoot) {
            ok &= file.delete();
        }
        return ok;
    }
}
