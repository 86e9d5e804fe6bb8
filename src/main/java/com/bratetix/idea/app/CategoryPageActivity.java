/*
 * Builds a category screen in onCreate from the title and page its subclass constructor passed in.
 * The toolbar gets that title and a white-tinted up arrow. The loading dialog is shown and a 5 s
 * timer is set to dismiss it. The WebView is then set up with JavaScript, zoom, geolocation and
 * the two geo clients, and loads the page. Back walks the WebView history before leaving, and the
 * up arrow finishes the screen. The dialog md and the timer are both created in onCreate, before
 * onFinish or onDestroy can reach them.
 */
package com.bratetix.idea.app;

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

/**
 * Shows one category page in a WebView, with an up arrow and a timed loading dialog. The photo
 * studio, post office, restaurant, saloon, spa and special offer screens extend it and give only
 * their title and page.
 */
public abstract class CategoryPageActivity extends AppCompatActivity {

    private final String title;
    private final String url;
    private String TAG = "DEVSTUDIO-HOME";
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private WebView mainWebView;

    /**
     * Android builds activities through a public no-argument constructor, so each subclass has one
     * that passes its own title and page here.
     */
    protected CategoryPageActivity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticketing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The dialog is made before the timer starts, since the timer's onFinish and onDestroy
        // both dismiss md.
        showLoading();
        startTimer(5);
        mainWebView = findViewById(R.id.ticketing_web_view);
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        // Enabling geolocation only lets pages ask for location; each answer comes from the chrome
        // client set on the next line.
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());
        mainWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; the screen finishes and the superclass result is
        // still returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited in the WebView and leaves the screen only when
        // there is no earlier page.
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

    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        // sec is turned into milliseconds: 5 gives 5000 ms, after which onFinish dismisses the
        // dialog; the 500 ms ticks do nothing.
        countDownTimer = new CountDownTimer(sec * 1000, 500) {
            public void onTick(long leftTimeInMilliseconds) {
            }

            public void onFinish() {
                md.dismiss();
            }
        }.start();
    }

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
