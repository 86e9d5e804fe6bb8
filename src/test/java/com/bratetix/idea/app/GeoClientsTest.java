/*
 * Checks the two web clients through the web view of a built Cinema screen. A followed link must
 * be loaded by the client in that same view. Location prompts must be granted only to https
 * origins on the home host or its subdomains, and never retained.
 */
package com.bratetix.idea.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoClientsTest {

    private WebView webView;

    @Before
    public void startScreen() {
        webView = Robolectric.buildActivity(CinemaActivity.class).setup().get()
                .findViewById(R.id.ticketing_web_view);
    }

    @Test
    public void followedLinkLoadsInTheSameWebView() {
        String link = "https://shopfront.example/item/42/";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void locationIsGrantedOnlyToHttpsOriginsOfTheHomeSiteAndNeverRetained() {
        // Granted origins may mix case and carry an explicit port. Refused ones are plain http, a
        // look-alike name, the home host as a prefix of another host, another site, an unparsable
        // string and null.
        String[] granted = {"https://citylist.example", "https://maps.citylist.example", "HTTPS://CityList.Example:443"};
        String[] refused = {"http://citylist.example", "https://xcitylist.example", "https://citylist.example.evil.test",
                "https://shopfront.example", "not a url", null};
        for (String origin : granted) {
            assertTrue(origin, ask(origin));
        }
        for (String origin : refused) {
            assertFalse(origin, ask(origin));
        }
    }

    private boolean ask(String origin) {
        // The callback is an anonymous class, so it records into an array; a client that never
        // calls back leaves both false, which reads as a refusal.
        final boolean[] answer = new boolean[2];
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String o, boolean allow, boolean retain) {
                        answer[0] = allow;
                        answer[1] = retain;
                    }
                });
        assertFalse(answer[1]);
        return answer[0];
    }
}
