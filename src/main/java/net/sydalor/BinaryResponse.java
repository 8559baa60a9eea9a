/*
 * HttpResponse whose body is held as a raw byte array.
 */
package net.sydalor;

public class BinaryResponse extends HttpResponse<byte[]> {

}
