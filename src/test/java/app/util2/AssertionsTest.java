/*
 * Checks that gzipCompress output inflates back to its input, for 10,000 random bytes and for a
 * single byte, and that empty or null input gives null.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

/** gzipCompress, which packs the PB request body and head. */
public class AssertionsTest {

    private static byte[] gunzip(byte[] packed) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void gzipCompressGivesACompleteStreamOrNullForNoInput() throws IOException {
        byte[] body = new byte[10000];
        // Seed 7 makes the body the same on every run.
        new Random(7).nextBytes(body);
        assertArrayEquals(body, gunzip(Assertions.gzipCompress(body)));
        // A single byte checks that even tiny input ends up as a complete, readable stream.
        assertArrayEquals(new byte[]{1}, gunzip(Assertions.gzipCompress(new byte[]{1})));
        assertNull(Assertions.gzipCompress(new byte[0]));
        assertNull(Assertions.gzipCompress(null));
    }
}
