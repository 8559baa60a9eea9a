/*
 * Wraps JCA digest and HMAC calls, turning the checked GeneralSecurityException into
 * IllegalStateException so callers need not handle it, and renders results as lower-case hex or
 * unwrapped Base64.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests, HMACs and their text forms used to sign diagnosis and upload requests.
 */
public final class HashUtil {

    public static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text is hashed as UTF-8 bytes; the result is always 16 bytes.
     */
    public static byte[] md5(String text) {
        return digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * HMAC of data under key, both taken as UTF-8.
     */
    public static byte[] hmac(String algorithm, String data, String key) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte yields two lower-case hex digits, high nibble first; masking with 0xf
            // drops sign extension, so byte -1 becomes ff.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the output on a single line with no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
