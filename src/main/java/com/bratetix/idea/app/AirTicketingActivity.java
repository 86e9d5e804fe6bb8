/*
 * Shows one web catalogue page inside a WebView under a toolbar with a white back arrow. onCreate
 * sets up the toolbar, opens a loading dialog through showLoading, and starts a five-second
 * CountDownTimer whose onFinish dismisses that dialog. Only then does it configure and load the
 * WebView. The dialog and the timer are kept in the md and countDownTimer fields because onDestroy
 * uses both, so onCreate must assign them. Back presses step through the page history before they
 * leave the screen.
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

public class AirTicketingActivity extends AppCompatActivity {

    /**
     * Embedded browser; onBackPressed reads its history, so onCreate must assign it before any
     * back press can arrive.
     */
    private WebView mainWebView;
    /**
     * Loading dialog from showLoading, dismissed by the timer's onFinish or by onDestroy,
     * whichever runs first.
     */
    private MaterialDialog md;
    private CountDownTimer countDownTimer;
    private  Utilities util;
    private String TAG="APPSTUDIO-HOME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticketing);

        initUi();
        Toolbar toolbar=  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        assert getSupportActionBar()!=null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Shopfront.example");
        // The stock back arrow is tinted white; SRC_ATOP keeps the icon's shape from its alpha and
        // paints it in the filter colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The dialog opens before the timer starts, so md is already set whenever onFinish runs.
        showLoading();
        // Five seconds becomes 5000 ms in startTimer. The dialog closes after that time whatever
        // the page's progress, since the web clients get no reference to md.
        startTimer(5);

       mainWebView=  findViewById(R.id.ticketing_web_view);
        WebSettings webSettings = this.mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        this.mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        this.mainWebView.setWebChromeClient(new GeoWebChromeClient());
        // Scripts, script-opened windows, zoom and geolocation are all switched on before this
        // load, so they apply from the first page.
        this.mainWebView.loadUrl("https://shopfront.example/cat/travels-tours/");

    }

    /**
     * Creates the Utilities helper held in util; onCreate calls this before any other setup.
     */
    public void initUi(){

        util =new Utilities();

    }




    /**
     * Opens cls from pack and finishes this screen, so Back from the new screen does not return
     * here.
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

        // The toolbar arrow arrives as android.R.id.home. Finishing returns to the screen
        // underneath, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back first moves one page back in the WebView history; the screen closes only when there
        // is no earlier page.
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
     * sec is in seconds, so 5 gives a 5000 ms count with a tick every 500 ms. onTick is empty, so
     * only onFinish has any effect.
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

        // An indeterminate spinner (progress true) with autoDismiss off, so closing it is left to
        // the dismiss calls in this class.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();

        // A tap outside the dialog does not close it, so a stray touch cannot hide the spinner
        // early.
        md.setCanceledOnTouchOutside(false);

    }}
