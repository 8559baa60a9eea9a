// Stand-in for the upgrade SDK's bean com.tencent.upgrade.bean.HttpPostParams: the headers and the
// body of a POST request.
package com.tencent.upgrade.bean;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpPostParams {
    public enum ContentType {
        JSON("application/json; charset=utf-8");

        public final String mimeType;

        ContentType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public final ContentType contentType;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String content;

    public HttpPostParams(ContentType contentType) {
        this.contentType = contentType;
    }

    public void addHeadParams(Map<String, String> params) {
        if (params != null) {
            headers.putAll(params);
        }
    }

    public void jsonContent(String json) {
        content = json;
    }

    public void print() {
        Log.d("HttpPostParams", "headers = " + headers + ", content = " + content);
    }
}
