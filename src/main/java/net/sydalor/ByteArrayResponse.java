/*
 * HttpResponse variant that also carries its body as bytes.
 */
package net.sydalor;

public class ByteArrayResponse extends HttpResponse<byte[]> {
}
