/*
 * Shows the marketplace site's dish TV category in an embedded WebView under a toolbar. onCreate
 * sets up the toolbar, opens a blocking loading dialog and starts a five-second countdown that
 * closes it. It then configures the WebView and loads the page. The dialog and timer are kept in
 * fields so that the timer callback and onDestroy can reach them. The back key walks the page's
 * history before leaving the screen, while the up arrow leaves at once.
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

public class DishTVActivity extends AppCompatActivity {

    private String TAG = "APPSTUDIO-HOME";
    private Utilities util;
    /**
     * Built in showLoading and dismissed by both the timer's onFinish and onDestroy; both
     * dereference it, so showLoading must run before either of them.
     */
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private WebView mainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_tv);
        initUi();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Marketplace.example");

        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The dialog comes first and the timer second, because onFinish dismisses md and the
        // dialog has to exist before the countdown can end. The 5 s period starts before the
        // WebView is even set up.
        showLoading();
        startTimer(5);

        mainWebView = findViewById(R.id.ticketing_web_view);

        // JavaScript is on and may open windows without a user gesture, zooming uses the built-in
        // controls, and geolocation is enabled for pages that ask for it.
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());
        mainWebView.loadUrl("https://marketplace.example/cat/dish-tv/");
    }

    public void initUi() {
        util = new Utilities();
    }

    private void startActivityFinish(Context context, Class className) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(context, className);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    // Move back or close app
    @Override
    public void onBackPressed() {

        // Steps back through pages visited inside the WebView first; only when no history is left
        // does the default back behaviour finish the screen.
        if(mainWebView.canGoBack()) {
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

    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        countDownTimer = new CountDownTimer(sec * 1000, 500) {
            public void onTick(long leftTimeInMilliseconds) {
            }

            public void onFinish() {
                md.dismiss();
            }
        }.start();
    }
    public void showLoading() {
        md = new MaterialDialog.Builder(DishTVActivity.this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // Touches outside the dialog do not close it, so it covers the page until it is dismissed.
        md.setCanceledOnTouchOutside(false);
    }
}
