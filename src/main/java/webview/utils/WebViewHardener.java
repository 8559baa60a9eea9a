package webview.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.qqlive.log.Log;

public class WebViewHardener {

    public static void hardenWebView(WebView webView) {
        if (webView == null) return;
        // Removes these named JavaScript interfaces before any page can call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView.getSettings();

        if (settings != null) {
            // Some of these setters can throw on certain platform levels; logging lets the rest of
            // the setup continue. The deprecated setSavePassword goes last, so the file-access
            // restrictions are in place before it can throw.
            try {
                settings.setAllowFileAccess(false);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setSavePassword(false);
            } catch (Exception ex) {
                Log.e("WebViewUtils", "Exception", ex);
            }
            // Runs even when an earlier setter threw.
            settings.setJavaScriptEnabled(true);
        }
    }

}
