/*
 * Request parameters carrying a ready-built OkHttp RequestBody.
 */
package request;

import okhttp3.RequestBody;

public class RawBodyRequest extends RequestTag {
    public RequestBody body;
}
