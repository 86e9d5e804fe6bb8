/*
 * Keeps navigation inside this WebView: each requested URL is loaded here, and returning true
 * claims it.
 */
package com.bratetix.idea.app.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class GeoWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
