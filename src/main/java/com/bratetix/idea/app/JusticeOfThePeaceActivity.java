/*
 * Opens the JP office category of the listings site in a WebView with a toolbar and covers it with
 * a loading dialog that closes after five seconds. onCreate runs a fixed sequence: toolbar with a
 * white up arrow, dialog and timer, WebView settings with its page and chrome clients, and then
 * the page load. The timer's onFinish and onDestroy share md and countDownTimer, so the dialog
 * closes either when time runs out or when the screen is destroyed first, and the timer is
 * cancelled then. Back walks web history before the activity closes.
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

public class JusticeOfThePeaceActivity extends AppCompatActivity {
    private String TAG = "LISTINGS-HOME";
    /**
     * Assigned in onCreate; its history drives onBackPressed.
     */
    private WebView mainWebView;

    private Utilities util;

    //Progress dialog
    private MaterialDialog md;

    //Automatic hide the prgress bar after given time
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_ticketing);

        initUi();

        // Create toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Listings.example");
        // Set back button event
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // Tints the arrow white with SRC_ATOP, which colours only the pixels the arrow already
        // draws.
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //Create a progress dialog and show it only for 5 seconds, otherwise it hide automatically
        showLoading();
        // Placed after showLoading since onFinish dismisses md; startTimer turns 5 into 5000 ms.
        startTimer(5);

        // Web view integration
        mainWebView = findViewById(R.id.ticketing_web_view);
        // Enable javascript execution
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Installs the chrome client for browser-side callbacks next to the page client, before
        // the first load.
        mainWebView.setWebChromeClient(new GeoWebChromeClient());

        // Load web view with URL
        mainWebView.loadUrl("https://listings.example/cat/jp-office/");
    }

    /**
     * Initiate the activity
     */
    public void initUi() {
        this.util = new Utilities();
    }

    /**
     * Launches cls and closes this activity, so it does not remain behind the new one in the back
     * stack.
     */
    private void startActivityFinish(Context packageContext, Class<?> cls) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(packageContext, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The activity is told to finish, but the method still returns whatever the superclass
        // reports.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page in the WebView while there is one, and leaves the
        // activity only from the first page.
        if(mainWebView.canGoBack()){
            mainWebView.goBack();
        }
        else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // A screen left before the timer ends takes its loading dialog and timer with it.
        countDownTimer.cancel();
        // If onFinish already closed the dialog, this second dismiss does nothing.
        md.dismiss();
        super.onDestroy();
    }

    /**
     * Loading time extend handler
     * @param sec seconds until the loading dialog is dismissed
     */
    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        // The countdown lasts sec * 1000 ms and ticks every 500 ms; for 5 seconds that is 5000 ms
        // with about ten empty ticks, and then the dialog is dismissed.
        countDownTimer = new CountDownTimer(sec * 1000, 500) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {

            }

            @Override
            public void onFinish() {
                md.dismiss();
            }
        }.start();
    }

    /**
     * Loading screen (Full Screen)
     */
    public void showLoading() {
        // An indeterminate progress spinner with autoDismiss disabled, so it stays up until the
        // timer or onDestroy dismisses it.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // Tapping outside the dialog does not close it.
        md.setCanceledOnTouchOutside(false);
    }
}
