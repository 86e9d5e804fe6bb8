/*
 * Robolectric test that simulates a cold launch: it grants the permissions and turns on both
 * location providers, starts the package's launch activity, and lets the main looper run through
 * three seconds of delayed work. It then starts whatever activity that first one launched and
 * prints that activity's title and the URL its web view last loaded. The grants go to the shared
 * application object before any activity is set up, so the first activity already sees them.
 */
package com.bratetix.idea.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts Citylist the way a launcher does, under Robolectric: permissions granted, network and GPS
 * on, the manifest's launcher activity started, then the screen that it opens.
 * Run it with: mvn -q test -Dtest=StartCitylist
 */
@RunWith(RobolectricTestRunner.class)
public class StartCitylist {

    /** Grants the gate's two permissions and turns both location providers on. */
    static void grantPermissionsAndEnableGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * Loads the intent's component class by name and runs it through setup(). A null intent or
     * component throws NullPointerException, and a class that is not an Activity makes asSubclass
     * throw ClassCastException.
     */
    static Activity startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        grantPermissionsAndEnableGps();
        Application app = RuntimeEnvironment.getApplication();
        Activity gate = startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Started " + gate.getClass().getSimpleName());
        // Runs main-looper tasks posted with delays of up to three seconds, giving the gate time
        // to start its next activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Returns null if the gate started nothing, which makes startActivity fail.
        Activity screen = startActivity(shadowOf(gate).getNextStartedActivity());
        WebView webView = screen.findViewById(R.id.main_web_view);
        System.out.println("Opened " + screen.getClass().getSimpleName() + ", titled \"" + screen.getTitle()
                + "\", loading " + shadowOf(webView).getLastLoadedUrl());
    }
}
