package params;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Parameters of the video-info request. */
public class ParamUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The request's play mode: 0 normal, 1 for every other mode. */
    public static int convertMode(int mode) {
        // Every non-zero mode maps to 1; for example, 2 and -1 both give 1.
        return mode == 0 ? 0 : 1;
    }

    /** A one-time request signature: MD5 (hex) of the time and a random nonce. */
    public static String generateSign() {
        // The seed is ASCII digits, ':' and '-', so the default charset in getBytes does not
        // change the digest.
        String seed = System.currentTimeMillis() + ":" + RANDOM.nextLong();
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes())) {
                // Two hex digits per byte, so the 16-byte MD5 gives a 32-character sign.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the raw seed is returned unhashed.
            return seed;
        }
    }
}
