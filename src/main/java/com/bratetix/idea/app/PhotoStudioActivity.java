package com.bratetix.idea.app;

/**
 * Shows the photo studio page in a WebView, with an up arrow and a timed loading dialog.
 */
public class PhotoStudioActivity extends CategoryPageActivity {

    public PhotoStudioActivity() {
        super("Shopguide.example", "https://shopguide.example/cat/photo-studio/");
    }
}
