package com.bratetix.idea.app;

/**
 * Shows the special offers page in a WebView, with an up arrow and a timed loading dialog.
 */
public class SpecialOfferActivity extends CategoryPageActivity {

    public SpecialOfferActivity() {
        super("Shopguide.example", "https://shopguide.example/cat/special-offers/");
    }
}
