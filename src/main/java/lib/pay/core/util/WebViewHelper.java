/*
 * Enables JavaScript and DOM storage before loading the URL, so the first page load already runs
 * with both.
 */
package lib.pay.core.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {

    public static void init(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url);
    }
}
