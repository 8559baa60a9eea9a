/*
 * Request parameters carrying a byte-array body, like BinaryRequest.
 */
package request;

public class ProtoRequest extends RequestTag {
    public byte[] body;
}
