/*
 * Shows the marketplace site's driving school category in an embedded WebView under a toolbar.
 * onCreate sets up the toolbar, opens a blocking loading dialog and starts a five-second countdown
 * that closes it. It then configures the WebView and loads the page. The dialog and timer are kept
 * in fields so that the timer callback and onDestroy can reach them. The back key walks the page's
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

public class DrivingActivity extends AppCompatActivity {

    private String TAG = "APPSTUDIO-HOME";
    private Utilities util;
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private WebView mainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving);
        initUi();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Marketplace.example");

        // Tints the support library's back arrow white; SRC_ATOP keeps the arrow's shape and
        // replaces only its colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        showLoading();
        startTimer(5);

        mainWebView = findViewById(R.id.ticketing_web_view);

        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // Both clients are installed before loadUrl, so the very first navigation already goes
        // through them.
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());
        // The URL is fixed, so this activity always opens the driving school category.
        mainWebView.loadUrl("https://marketplace.example/cat/driving-school/");
    }

    public void initUi() {
        util = new Utilities();
    }

    /**
     * Opens className as a new screen from context and then finishes this one, so pressing back
     * there does not return here.
     */
    private void startActivityFinish(Context context, Class className) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(context, className);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity outright, even when the WebView has history the back
        // key would walk; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    // Move back or close app
    @Override
    public void onBackPressed() {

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
        // Runs 5000 ms with a tick every 500 ms; onTick is empty, so only onFinish, which
        // dismisses md, has any effect.
        countDownTimer = new CountDownTimer(sec * 1000, 500) {
            public void onTick(long leftTimeInMilliseconds) {
            }

            public void onFinish() {
                md.dismiss();
            }
        }.start();
    }
    public void showLoading() {
        md = new MaterialDialog.Builder(DrivingActivity.this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        md.setCanceledOnTouchOutside(false);
    }
}
