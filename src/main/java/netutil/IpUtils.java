/*
 * Tests text for IPv4 or IPv6 literals. parseIpv4 validates four dot-separated parts by hand.
 * isIpv6Address requires a colon and a limited character set before handing the text to
 * InetAddress, and any exception there means false.
 */
package netutil;

import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * IP literal checks that never trigger a DNS lookup.
 */
public class IpUtils {
    /** The four octets of a dotted IPv4 literal, or null. */
    public static byte[] parseIpv4(String text) {
        if (text == null) {
            return null;
        }
        // The -1 limit keeps empty trailing parts, so "1.2.3.4." yields five parts and is
        // rejected.
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        byte[] out = new byte[4];
        for (int i = 0; i < 4; i++) {
            String part = parts[i];
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit)) {
                return null;
            }
            int value = Integer.parseInt(part);
            if (value > 255) {
                return null;
            }
            out[i] = (byte) value;
        }
        return out;
    }

    public static boolean isIpv4Address(String text) {
        return parseIpv4(text) != null;
    }

    public static boolean isIpv6Address(String text) {
        if (text == null || text.indexOf(':') < 0 || !text.matches("[0-9a-fA-F:.%a-zA-Z]+")) {
            return false;
        }
        try {
            return InetAddress.getByName(text) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
