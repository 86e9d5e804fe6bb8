/*
 * Answers WebView location prompts. Location is granted only to https origins whose host equals
 * the home page's host or ends with a dot plus that host, and the grant is not retained.
 */
package com.bratetix.idea.app.utils;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.bratetix.idea.app.HomeActivity;

public class GeoWebChromeClient extends WebChromeClient {
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        callback.invoke(origin, isHomeOrigin(origin), false);
    }

    private boolean isHomeOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        String host = originUri.getHost();
        String homeHost = Uri.parse(HomeActivity.HOME_URL).getHost();
        return "https".equalsIgnoreCase(originUri.getScheme()) && host != null && homeHost != null
                && (host.equalsIgnoreCase(homeHost) || host.toLowerCase().endsWith("." + homeHost.toLowerCase()));
    }
}
