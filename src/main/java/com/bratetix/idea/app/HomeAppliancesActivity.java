/*
 * Shows one category page in a WebView with JavaScript, geolocation and zoom controls, below a
 * toolbar whose up arrow closes the screen. As in HomeActivity, a loading dialog stays up for a
 * fixed time, here five seconds, onDestroy cancels the timer and closes the dialog, and back first
 * walks the WebView's history.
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

public class HomeAppliancesActivity extends AppCompatActivity {

    private String TAG = "DEVSTUDIO-HOME";
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private Utilities util;
    private WebView mainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_appliances);
        initUi();  // Init Ui Components
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assertions are normally off on Android, so this check does not run in a release build;
        // the action bar exists because setSupportActionBar was just called.
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Citylist");
        // The back-arrow drawable is tinted white with SRC_ATOP, which keeps its shape and
        // replaces its colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Loading dialog
        showLoading();
        startTimer(5);
        // In activity_home_appliances the WebView has the id ticketing_web_view.
        mainWebView = findViewById(R.id.ticketing_web_view);
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());
        mainWebView.loadUrl("https://citylist.example/cat/home-appliances/");
    }


    public void initUi() {
        util = new Utilities();
    }

    /**
     * Opens cls and finishes this activity, so back on the new screen does not return here.
     */
    private void startActivityFinish(Context context, Class<?> cls) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(context, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen, which returns to whatever activity started it;
        // super still runs for every item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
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
        // startTimer(5) gives a 5000 ms countdown with empty 500 ms ticks, and onFinish closes the
        // dialog.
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
