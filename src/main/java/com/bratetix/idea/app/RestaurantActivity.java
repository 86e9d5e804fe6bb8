package com.bratetix.idea.app;

/**
 * Shows the restaurants page in a WebView, with an up arrow and a timed loading dialog.
 */
public class RestaurantActivity extends CategoryPageActivity {

    public RestaurantActivity() {
        super("Directory.example", "https://directory.example/cat/restaurants/");
    }
}
