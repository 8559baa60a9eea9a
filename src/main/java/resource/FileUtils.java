package resource;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File checks of the resource hub.
 */
public class FileUtils {

    /** Whether the file at path has this MD5 (hex, any case); false when it cannot be read. */
    public static boolean verifyMd5(String path, String md5) {
        if (path == null || md5 == null) {
            return false;
        }
        // Try-with-resources closes the file on every path, including a failed read.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time, so large files are never held whole in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a" and every digest gives 32 hex
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            // Any failure, such as a missing file or an unreadable stream, counts as a mismatch.
            return false;
        }
    }
}
