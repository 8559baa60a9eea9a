/*
 * Callback given request info plus either the outgoing payload or the response, each a map of byte
 * strings.
 */
package app.dispatch;

import java.util.Map;

import okio.ByteString;

public interface RuleCallback {
    void handleRequest(BaseRequestInfo info, Map<String, ByteString> payload);

    void handleResponse(BaseRequestInfo info, Map<String, ByteString> response);
}
