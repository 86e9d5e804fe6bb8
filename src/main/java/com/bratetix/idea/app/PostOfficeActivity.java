package com.bratetix.idea.app;

/**
 * Shows the post offices page in a WebView, with an up arrow and a timed loading dialog.
 */
public class PostOfficeActivity extends CategoryPageActivity {

    public PostOfficeActivity() {
        super("Directory.example", "https://directory.example/cat/post-offices/");
    }
}
