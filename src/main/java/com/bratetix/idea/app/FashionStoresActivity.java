/*
 * Shows a fixed category page of the shop guide site in a WebView, under a toolbar whose up arrow
 * is tinted white. onCreate sets up, in order, the utilities, the toolbar, a loading dialog with a
 * five-second timer, and then the WebView settings and the page load. The dialog in md is closed
 * by the timer's onFinish or by onDestroy, which cancels the timer before dismissing it. Back
 * presses walk the page history before leaving the screen.
 */
package com.bratetix.idea.app;

import android.annotation.SuppressLint;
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

public class FashionStoresActivity extends AppCompatActivity {

    private String TAG = "DEVSHOP-HOME";

    // util
    private Utilities util;

    private MaterialDialog md;
    /**
     * Assigned by startTimer in onCreate, so it is non-null when onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    // web view
    private WebView mainWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashion_stores);

        // init assets
        initUi();

        // set action bar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Holds because setSupportActionBar above installed the toolbar, which the calls below
        // rely on.
        assert getSupportActionBar() != null;

        // set display home as up enabled
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // set title
        setTitle("Shopguide.example");

        // set drawable color
        Drawable upArrow = this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

        // set color filter
        upArrow.setColorFilter(this.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        // set new arrow
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The dialog is shown before the page starts loading; startTimer(5) closes it after 5000
        // ms, whatever state the load is in.
        showLoading();
        startTimer(5);

        // web view
        mainWebView = findViewById(R.id.ticketing_web_view);

        // web view init
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);

        // Enable and setup Geolocation
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());

        mainWebView.loadUrl("https://shopguide.example/cat/fashion-stores/");
    }

    public void initUi() {

        /** load util */
        util = new Utilities();
    }

    /**
     * starts a new activity and finishes current activity
     *
     * @param context           of the current activity
     * @param activityClassName name of the activity that wants to be started
     */
    private void startActivityFinish(Context context, Class<?> activityClassName) {

        Log.d(TAG, "Executing startActivityFinish");
        // Starting the next screen before finish() removes this one from the back stack, so back
        // from there does not land here.
        Intent intent = new Intent(context, activityClassName);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow; finish closes the screen, but the item is still
        // passed to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back first steps through pages visited in the WebView; the screen closes only once that
        // history is empty.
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
        // Follows the cancel, so onFinish cannot run later against a destroyed screen.
        md.dismiss();
        super.onDestroy();
    }

    private void startTimer(int seconds) {

        Log.d(TAG, "Executing startTimer");
        // 5 seconds becomes 5 × 1000 = 5000 ms; onTick would run about every 500 ms but is empty,
        // so only onFinish matters.
        countDownTimer = new CountDownTimer(seconds * 1000, 500L) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {

                // do nothing
            }

            @Override
            public void onFinish() {

                md.dismiss();
            }
        }.start();
    }

    public void showLoading() {

        // progress(true, 0) gives an indeterminate spinner; autoDismiss(false) stops button
        // actions from closing it, and show() displays it and returns it.
        md = new MaterialDialog.Builder(FashionStoresActivity.this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Outside taps do not close it, leaving that to the timer or onDestroy.
        md.setCanceledOnTouchOutside(false);
    }

}
