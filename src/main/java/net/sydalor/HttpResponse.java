/*
 * Holds a response body of type D, its request record and multi-valued headers.
 */
package net.sydalor;

import request.RequestRecord;

import java.util.List;
import java.util.Map;

public class HttpResponse<D> {
    public D body;
    public RequestRecord info;
    public Map<String, List<String>> headers;
}
