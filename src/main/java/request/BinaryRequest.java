/*
 * Request parameters whose body is sent as a raw byte array.
 */
package request;

public class BinaryRequest extends RequestTag {
    public byte[] body;
}
