package digest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 of downloaded files. */
public class Md5Utils {

    /** Lower-case hex MD5 of the file, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until end of stream, so a large file is never held in memory at
            // once.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The byte is masked so it prints as two lower-case digits: 0xff gives "ff", not a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing file, an unreadable file or a digest failure all give null.
            return null;
        }
    }

    // A missing MD5 on either side never matches.
    public static boolean isMd5Equal(String fileMd5, String expectedMd5) {
        // The comparison ignores case, so an upper-case expected MD5 still matches.
        return fileMd5 != null && expectedMd5 != null && fileMd5.equalsIgnoreCase(expectedMd5);
    }
}
