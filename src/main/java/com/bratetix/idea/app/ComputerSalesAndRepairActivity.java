/*
 * Shows the marketplace site's computer sales, repair and CCTV category in an embedded WebView
 * under a toolbar. onCreate sets up the toolbar, opens a blocking loading dialog and starts a
 * five-second countdown that closes it. It then configures the WebView and loads the page. The
 * dialog and timer are kept in fields so that the timer callback and onDestroy can reach them. The
 * back key walks the page's history before leaving the screen, while the up arrow leaves at once.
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

public class ComputerSalesAndRepairActivity extends AppCompatActivity {

    private String TAG = "APPSTUDIO-HOME";
    private Utilities util;
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private WebView mainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_sales_and_repair);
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

        // The timer decides how long the dialog stays, not the page: startTimer(5) closes it after
        // 5 * 1000 = 5000 ms whether or not loading has finished.
        showLoading();
        startTimer(5);

        mainWebView = findViewById(R.id.ticketing_web_view);

        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());
        mainWebView.loadUrl("https://marketplace.example/cat/computer-sales-repair-cctv/");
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
        md = new MaterialDialog.Builder(ComputerSalesAndRepairActivity.this)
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
