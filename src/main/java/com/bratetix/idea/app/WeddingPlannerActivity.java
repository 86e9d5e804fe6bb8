/*
 * Shows one fixed listings page in a WebView under a toolbar whose white-tinted back arrow closes
 * the screen. onCreate builds the loading dialog first, then starts a countdown that dismisses it
 * after five seconds, so the two fields md and countDownTimer are set before the page begins to
 * load. onDestroy relies on both of those fields having been set by onCreate. The back key steps
 * through the WebView's page history before it leaves the screen.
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

public class WeddingPlannerActivity extends AppCompatActivity {

    /**
     * Tag used by the Log.d calls in startActivityFinish and startTimer.
     */
    private String TAG = "APP-HOME";
    private Utilities util; //Util Instance
    private CountDownTimer countDownTimer; //Auto cancel loading screen on set timeout
    private MaterialDialog md; //Material dialog to show the loading screen
    private WebView mainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_planner);
        initUi();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("listings.example");
        // SRC_ATOP keeps the arrow's own transparency but paints every visible pixel white, so
        // only its colour changes.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //Show loading window
        showLoading();
        // Start timer loading screen auto cancel
        startTimer(5);

        mainWebView = findViewById(R.id.ticketing_web_view);
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // The client is attached before loadUrl, so it sees the very first navigation as well as
        // later links.
        mainWebView.setWebViewClient(new GeoWebViewClient());

        //geoLocation features
        webSettings.setJavaScriptEnabled(true);
        // Geolocation needs JavaScript, enabled just above, and a chrome client, attached next,
        // which receives the page's permission prompts.
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());

        mainWebView.loadUrl("https://listings.example/cat/wedding-planer/");
    }

    public void initUi() {
        util = new Utilities();
    }

    /**
     * Opens the given activity, then finishes this one, so pressing back from the new screen skips
     * this page.
     */
    private void startActivityFinish(Context packageContext, Class<?> cls) {
        Log.d(TAG, "Executing startActivityFinish");

        Intent i = new Intent(packageContext, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, but the base class's result is still returned
        // rather than true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Walks back one page at a time, so leaving needs as many presses as pages visited plus
        // one.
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
     * This method use for auto cancel loading screen on set timeout
     *
     * @param toSec loading screen auto cancel after setting time
     */

    private void startTimer(int toSec) {
        Log.d(TAG, "Executing startTimer");

        // Duration is toSec * 1000 milliseconds, ticking every 500; for 5 that is 5000 ms with
        // about ten empty ticks before onFinish.
        countDownTimer = new CountDownTimer(
                toSec * 1000, 500) {

            public void onTick(long leftTimeInMilliseconds) {
            }

            public void onFinish() {
                md.dismiss();
            }
        }.start();
    }

    public void showLoading() {
        // An indeterminate spinner, progress(true, 0), that buttons cannot close; only the timer
        // or onDestroy dismisses it.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Without this a tap outside the dialog would close it before the timer does.
        md.setCanceledOnTouchOutside(false);
    }
}
