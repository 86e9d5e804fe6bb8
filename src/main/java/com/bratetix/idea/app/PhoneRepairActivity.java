/*
 * Displays one fixed web page in a WebView beneath a toolbar, covered by a loading dialog for five
 * seconds. showLoading has to come before startTimer in onCreate, because the timer's finish
 * dismisses the dialog held in md. The back key walks page history before leaving, the up arrow
 * leaves immediately, and onDestroy cancels the timer and closes the dialog.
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

public class PhoneRepairActivity extends AppCompatActivity {

    private Utilities util;
    private CountDownTimer countDownTimer;
    /**
     * Spinner dialog that neither its buttons nor outside touches dismiss; only the timer's
     * onFinish or onDestroy close it, and both expect it to have been created.
     */
    private MaterialDialog md;
    private String TAG = "VENDOR-HOME";

    //mainWebView is for main web view
    private WebView mainWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_repair);
        initUi();

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Shopguide.example");

        // SRC_ATOP recolors the stock arrow white but keeps its shape; that copy is then installed
        // as the up indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //Show Loading Window
        showLoading();

        //Start Timer - To dismiss loading window
        startTimer(5);

        //Set web view
        mainWebView = findViewById(R.id.ticketing_web_view);
        // All settings and both clients are set before loadUrl, so the first page already runs
        // with JavaScript, zoom controls and geolocation enabled.
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        //Javascript Related Enable
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        //For geolocation
        webSettings.setGeolocationEnabled(true);
        //Webchrome
        mainWebView.setWebChromeClient(new GeoWebChromeClient());

        //Load the corresponding web view
        mainWebView.loadUrl("https://shopguide.example/cat/phone-sales-repair/");
    }

    public void initUi(){
        this.util = new Utilities();
    }

    private void startActivityFinish(Context context, Class<?> cls) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(context, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //if up button is pressed
        if(item.getItemId() == android.R.id.home){
            // Up closes the screen straight away instead of going back through web history.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while one exists and lets the default handling close
        // the screen only after that.
        if(mainWebView.canGoBack()) {
            mainWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before the timer ends takes its loading dialog and timer with it.
        countDownTimer.cancel();
        // The timer is cancelled first, so its onFinish cannot run once the screen is destroyed.
        md.dismiss();
        super.onDestroy();
    }

    //Start countdown timer that dismisses the loading box
    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        // For sec = 5 the countdown is 5 × 1000 = 5000 ms with do-nothing ticks every 500 ms; the
        // dialog closes when it ends, even if the page is not yet loaded.
        countDownTimer = new CountDownTimer(sec * 1000, 500) {
            public void onTick(long leftTimeInMilliseconds) {

            }

            public void onFinish() {
                //dismiss loading box
                md.dismiss();
            }
        };
        countDownTimer.start();
    }

    //Show Loading Window
    public void showLoading(){
        //Show loading screen
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        //Sets cancel disabled if touch outside
        md.setCanceledOnTouchOutside(false);
    }
}
