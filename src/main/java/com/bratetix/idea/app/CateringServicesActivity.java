/*
 * Shows one web catalogue page inside a WebView below a toolbar with a white up arrow. onCreate
 * prepares the toolbar, shows a spinner through showLoading, and starts a five-second timer whose
 * onFinish dismisses it. The WebView is configured and loaded only after that. The dialog and
 * timer are stored in md and countDownTimer because onDestroy cancels and dismisses them, so
 * onCreate has to set both. Back moves through web history before it leaves.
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

public class CateringServicesActivity extends AppCompatActivity {

    /**
     * WebView found in onCreate; onBackPressed uses its history.
     */
    private WebView mainWebView;
    /**
     * Loading dialog from showLoading; it is closed by the timer's onFinish or by onDestroy.
     */
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private  Utilities util;
    private String TAG="APPSTUDIO-HOME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catering_services);

        initUi();
        Toolbar toolbar=  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        assert getSupportActionBar()!=null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Shopfront.example");
        // The up arrow is painted white; SRC_ATOP keeps the icon's alpha shape and applies the
        // colour on top.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The dialog comes first so md is already assigned when the timer's onFinish fires.
        showLoading();
        // startTimer turns 5 into 5000 ms. The spinner closes then whatever state the page is in,
        // since the web clients get no reference to md.
        startTimer(5);

       mainWebView=  findViewById(R.id.ticketing_web_view);
        WebSettings webSettings = this.mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        this.mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        this.mainWebView.setWebChromeClient(new GeoWebChromeClient());
        // Scripts, script-opened windows, zoom and geolocation are already enabled here, so the
        // first page gets them.
        this.mainWebView.loadUrl("https://shopfront.example/cat/catering-services/");

    }

    /**
     * onCreate runs this first; it stores a new Utilities in util.
     */
    public void initUi(){

        util =new Utilities();

    }




    /**
     * Launches cls with pack as the context and finishes this screen, removing it from the back
     * stack.
     */
    private  void startActivityFinish(Context pack,Class<?> cls){

        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(pack, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar arrow has id android.R.id.home; finishing returns to the screen below, and
        // super still gets the item.
        if (id == android.R.id.home) {
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back steps to the previous web page while history exists; only an empty history lets the
        // screen close.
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
     * sec counts seconds: 5 means 5000 ms, ticking every 500 ms. onTick is empty, so the dialog
     * closes only in onFinish.
     */
    private  void startTimer(int sec){
        Log.d(TAG, "Executing startTimer");
        countDownTimer  = new CountDownTimer(sec*1000, 500) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
             }

            public void onFinish() {

                md.dismiss();
            }
        }.start();

    }
    public void showLoading(){

        // Indeterminate spinner with autoDismiss off, so closing it is left to the dismiss calls
        // in this class.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // Taps outside the dialog do not close it, keeping the spinner up until code dismisses it.
        md.setCanceledOnTouchOutside(false);

    }}
