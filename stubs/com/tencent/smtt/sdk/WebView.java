package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the X5 web view (Tencent's WebView SDK): a plain view that keeps the last URL it
 * was asked to load.
 */
public class WebView extends FrameLayout {
    public String url;

    public WebView(Context context) {
        super(context);
    }

    /**
     * Only records the URL; nothing is fetched or drawn here, unlike the X5 web view, which loads
     * and shows the page.
     */
    public void loadUrl(String url) {
        this.url = url;
    }
}
