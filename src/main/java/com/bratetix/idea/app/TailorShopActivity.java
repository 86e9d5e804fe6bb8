/*
 * Shows the tailor-shop page of the directory site in a WebView beneath a toolbar with a white
 * back arrow. onCreate shows a modal loading dialog and starts a five-second timer that dismisses
 * it. It then enables JavaScript and geolocation, attaches the Geo clients and loads the page, so
 * the dialog follows the timer, not the page load. Back navigates the WebView history before
 * leaving, and the toolbar's up button finishes the screen. The dialog and timer live in fields so
 * onDestroy can cancel and dismiss them.
 */
package com.bratetix.idea.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.idea.app.utils.GeoWebChromeClient;
import com.bratetix.idea.app.utils.GeoWebViewClient;

public class TailorShopActivity extends AppCompatActivity {

    private String TAG = "APP-HOME";
    private Utilities util;

    private WebView mainWebView;

    private MaterialDialog md;

    /**
     * Set by startTimer during onCreate, which onDestroy relies on.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tailor_shop);
        initUi();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Directory.example");
        // The arrow is tinted white with SRC_ATOP, which colours only its opaque pixels and so
        // keeps its outline.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Has to precede startTimer because onFinish and onDestroy both dismiss md, and this is
        // where md is assigned.
        showLoading();
        // Becomes a 5000 ms countdown; the dialog closes then even if the page is still loading.
        startTimer(5);

        mainWebView = findViewById(R.id.ticketing_web_view);

        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);

        // Settings and clients are in place before loadUrl so the first load is handled by them.
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());

        mainWebView.loadUrl("https://directory.example/cat/tailor-shop/");
    }

    public void initUi() {
        util = new Utilities();
    }

    /**
     * Starts cls and finishes this screen, removing it from the back stack.
     */
    private void startActivityFinish(final Context context, final Class<?> cls) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(context, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button finishes the screen; the item is still handed to the superclass
        // afterwards, as are all others.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Goes back a page in the WebView while it has history, and closes the screen only once
        // none remains.
        if (mainWebView.canGoBack()) {
            mainWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before the timer ends takes its loading dialog and timer with it.
        countDownTimer.cancel();
        md.dismiss();
        super.onDestroy();
    }

    /**
     * Runs a countdown of sec seconds with 500 ms ticks. Ticks are empty, so only onFinish
     * matters, and it dismisses the loading dialog; sec 5 gives 5000 ms.
     */
    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        countDownTimer = new CountDownTimer(sec * 1000, 500) {

            public void onTick(long leftTimeInMilliseconds) {

            }

            public void onFinish() {
                md.dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * Puts up an indeterminate progress dialog, progress(true, 0), that an outside touch cannot
     * close; it stays until the timer finishes or onDestroy runs.
     */
    public void showLoading() {
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }
}
