package com.bratetix.idea.app;

/**
 * Shows the saloon page in a WebView, with an up arrow and a timed loading dialog.
 */
public class SaloonActivity extends CategoryPageActivity {

    public SaloonActivity() {
        super("Directory.example", "https://directory.example/cat/saloon/");
    }
}
