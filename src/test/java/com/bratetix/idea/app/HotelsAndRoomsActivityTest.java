/*
 * Checks the Hotels and Rooms screen's link handling through the client set on its web view. Send
 * and sms links must be consumed and turned into intents, while a plain https link is handed back
 * to the WebView.
 */
package com.bratetix.idea.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelsAndRoomsActivityTest {

    private HotelsAndRoomsActivity hotels;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startHotels() {
        hotels = Robolectric.buildActivity(HotelsAndRoomsActivity.class).setup().get();
        webView = hotels.findViewById(R.id.ticketing_web_view);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void whatsappLinkSendsItsTextToWhatsapp() {
        // The text query is URL-decoded: %20 becomes a space and %24 a dollar sign, so
        // Rooms%20from%20%2440 reads Rooms from $40.
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=Rooms%20from%20%2440"));
        Intent sent = shadowOf(hotels).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Rooms from $40", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsLinkOpensAMessageWithItsBody() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "sms:?body=Call%20me"));
        Intent sent = shadowOf(hotels).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("sms", sent.getData().getScheme());
        assertEquals("Call me", sent.getStringExtra("sms_body"));
        // The last loaded page is still the category page, so the sms link was not loaded in the
        // view.
        assertEquals("https://listings.example/cat/rooms-guest-house/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void plainLinkIsLeftToTheWebView() {
        // Returning false lets the WebView load the link itself, and no other screen is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://listings.example/item/7/"));
        assertNull(shadowOf(hotels).getNextStartedActivity());
    }
}
