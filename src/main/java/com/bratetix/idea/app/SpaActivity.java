package com.bratetix.idea.app;

/**
 * Shows the spa page in a WebView, with an up arrow and a timed loading dialog.
 */
public class SpaActivity extends CategoryPageActivity {

    public SpaActivity() {
        super("Directory.example", "https://directory.example/cat/spa/");
    }
}
