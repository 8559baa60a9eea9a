// Stand-in for the DT reporting SDK's page result (obfuscated w9.HttpEventListener), a
// tabs.TabResult for a page id with its params as data.
package w9;

import java.util.Map;

import tabs.TabResult;

public class HttpEventListener extends TabResult {
    public final String pageId;

    public HttpEventListener(Object view, Object page, String pageId, Map<String, Object> params, Map<String, Object> extras) {
        this.pageId = pageId;
        this.data = params;
        this.extras = extras;
    }
}
