/*
 * Tests the splash gate, which starts HomeActivity 3 s after it starts when the permissions are
 * held and the device checks pass. It covers Back during that wait and the permission prompts,
 * which ask for fine location before storage. A denied prompt closes the gate and a granted one
 * restarts it. It also covers the error dialogs for no network or a disabled location provider,
 * whose positive button opens home. Each check builds a fresh activity with start().
 */
package com.bratetix.idea.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private SplashScreenActivity start() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** Returns the gate's one permission request, after taking the prompt it started. */
    private PermissionsRequest askedFor(SplashScreenActivity gate, int requestCode, String permission) {
        // Robolectric records the permission prompt as a started activity; taking it here keeps
        // later getNextStartedActivity checks from seeing it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gate).getNextStartedActivity().getAction());
        PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        return request;
    }

    private void assertOpened(SplashScreenActivity gate, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void opensHomeThreeSecondsAfterBothPermissionsAreGranted() {
        StartCitylist.grantPermissionsAndEnableGps();
        SplashScreenActivity gate = start();
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        // At 2900 ms nothing has started; 100 ms more reaches the 3 s delay.
        assertNull(shadowOf(gate).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertOpened(gate, HomeActivity.class);
    }

    @Test
    public void backDuringTheDelayOpensNothingLater() {
        StartCitylist.grantPermissionsAndEnableGps();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Two more seconds carry the clock past the 3 s mark, and the destroyed gate must open
        // neither home nor an error dialog.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void asksForLocationThenStorageRestartsOnAGrantAndClosesOnADenial() {
        SplashScreenActivity gate = start();
        PermissionsRequest request = askedFor(gate, 1, Manifest.permission.ACCESS_FINE_LOCATION);
        // Code 1 is the location request; a denial starts nothing and closes the gate.
        gate.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
        gate = start();
        request = askedFor(gate, 1, Manifest.permission.ACCESS_FINE_LOCATION);
        gate.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant starts the gate itself again and finishes the current one, instead of going on
        // to home.
        assertOpened(gate, SplashScreenActivity.class);

        // With location now held, the next start skips it and asks for storage under code 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gate = start();
        request = askedFor(gate, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gate.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
        gate = start();
        request = askedFor(gate, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gate.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpened(gate, SplashScreenActivity.class);
    }

    private void assertErrorDialogOpensHome(String title) {
        SplashScreenActivity gate = start();
        // Three seconds reach the point where, with a check failing, the gate shows an alert
        // instead of opening home.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(gate).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click queued on the main looper before home is checked.
        ShadowLooper.idleMainLooper();
        assertOpened(gate, HomeActivity.class);
    }

    @Test
    public void showsConnectionErrorWithoutNetworkEvenWithGpsOff() {
        StartCitylist.grantPermissionsAndEnableGps();
        Context app = RuntimeEnvironment.getApplication();
        // No active network and GPS off together still give Connection Error, so the network check
        // decides first.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertErrorDialogOpensHome("Connection Error");
    }

    @Test
    public void showsGpsDisabledWhenEitherLocationProviderIsOff() {
        StartCitylist.grantPermissionsAndEnableGps();
        Context app = RuntimeEnvironment.getApplication();
        // GPS stays on and only the network provider is off, yet the GPS Disabled dialog is
        // expected.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertErrorDialogOpensHome("GPS Disabled");
    }
}
