/*
 * Shows one category page of the listings site inside a WebView, with a toolbar whose white up
 * arrow closes the screen and a loading dialog that a timer hides after five seconds. onCreate
 * builds everything in a fixed order: toolbar, then the dialog and its timer, then the WebView
 * settings and a client that turns share links into intents, then the page load. The dialog and
 * the timer are kept in fields so that the timer's onFinish and onDestroy can both reach them.
 * Back presses walk the WebView's history before the screen itself closes.
 */
package com.bratetix.idea.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.idea.app.utils.GeoWebViewClient;

public class HotelsAndRoomsActivity extends AppCompatActivity {
    private String TAG = "LISTINGS-HOME";
    /**
     * Assigned in onCreate; onBackPressed reads its history to decide whether a back press stays
     * inside the page or leaves the activity.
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
        setContentView(R.layout.activity_hotels_and_rooms);

        initUi();

        // Create toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Listings.example");
        // Set back button event
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP paints white only where the arrow's own pixels are drawn, so the arrow keeps
        // its shape and turns white against the toolbar.
        upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        //Create a progress dialog and show it only for 5 seconds, otherwise it hide automatically
        showLoading();
        // Started after showLoading because the timer's onFinish dismisses md, which must already
        // exist; the 5 becomes 5 * 1000 = 5000 ms.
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

        // Set web client
        mainWebView.setWebViewClient(new GeoWebViewClient() {

            // Returning true stops the WebView from loading the URL and hands it to another app
            // instead; returning false lets the WebView load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("tag", "url overrride url  = " + url);

                // WhatsApp share URL scheme
                if (url.startsWith("whatsapp://")) {
                    String toSend = Uri.parse(url).getQueryParameter("text");
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, toSend);
                    sendIntent.setType("text/plain");
                    // setPackage limits this ACTION_SEND intent to that single app's activities,
                    // so the text goes straight to it instead of to any share target.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                    return true;
                }

                // SMS share URL scheme
                if (url.startsWith("sms:?body=")) {
                    // "sms:?body=" is an opaque URI, so its query is read as "sms:/?body=".
                    String toSend = Uri.parse(url.replaceFirst("sms:", "sms:/")).getQueryParameter("body");
                    // Worked example: sms:?body=Hi%20there becomes sms:/?body=Hi%20there, whose
                    // body decodes to "Hi there"; that text is sent as the sms_body extra on a
                    // view intent for a bare sms: URI with no recipient.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                    sendIntent.putExtra("sms_body", toSend);
                    startActivity(sendIntent);
                    return true;
                }

                // Every URL that matches neither share prefix, ordinary page links included, loads
                // in this WebView as usual.
                return false;
            }
        });
        // Load web view with URL
        mainWebView.loadUrl("https://listings.example/cat/rooms-guest-house/");
    }

    /**
     * Initiate the activity
     */
    public void initUi() {
        this.util = new Utilities();
    }

    /**
     * Opens cls and then finishes this activity, so this screen is removed from the back stack
     * instead of waiting beneath the new one.
     */
    private void startActivityFinish(Context packageContext, Class<?> cls) {
        Log.d(TAG, "Executing startActivityFinish");
        Intent i = new Intent(packageContext, cls);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // finish() only asks the activity to close, so control still falls through, and the return
        // value comes from the superclass rather than a fixed true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one page of WebView history; only when no earlier page is left does
        // the activity handle back itself and close.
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
        // Runs whether or not onFinish has already dismissed the dialog; dismissing a dialog that
        // is no longer showing does nothing.
        md.dismiss();
        super.onDestroy();
    }

    /**
     * Loading time extend handler
     * @param sec seconds until the loading dialog is dismissed
     */
    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        // Total length is sec * 1000 ms with a tick every 500 ms; for sec = 5 that gives 5000 ms
        // and about ten ticks, which onTick ignores, before onFinish closes the dialog. The timer
        // is stored in countDownTimer so onDestroy can cancel it.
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
        // progress(true, 0) gives an indeterminate spinner with no set maximum, and
        // autoDismiss(false) leaves closing the dialog to the timer and onDestroy.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // Touches outside the dialog do not close it, so the page stays covered until the timer
        // ends or the screen is destroyed.
        md.setCanceledOnTouchOutside(false);
    }
}
