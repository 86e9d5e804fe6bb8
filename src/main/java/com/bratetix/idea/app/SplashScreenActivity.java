/*
 * Gates entry to the home screen behind runtime permissions and then device checks. A missing
 * permission starts a system request whose answer arrives in onRequestPermissionsResult; that
 * method relaunches this screen on a grant or closes it on a refusal, so each relaunch runs the
 * chain again from the top. Once both permissions are held, a delayed task reads connectivity and
 * location providers again after three seconds. It then opens HomeActivity directly, or through an
 * error dialog whose OK button also opens it. The fields isGPSEnabled and isConnected carry
 * results from the two config methods to that task.
 */
package com.bratetix.idea.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Log tag used by every log call in this activity.
     */
    private String TAG = "APP-LOGIN";
    /**
     * Written by GpsConfig and read by the delayed task; true only when both the GPS and the
     * network location providers are on.
     */
    private boolean isGPSEnabled;
    private LocationManager mLocationManager;
    private ConnectivityManager cm;
    /**
     * Written by internetConfig; false whenever there is no active network.
     */
    private boolean isConnected;
    /**
     * Kept as a field so onDestroy can drop the pending three-second check.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // These first readings are overwritten before any decision, because the delayed task reads
        // both again, so a setting changed during the splash is still seen.
        GpsConfig();
        internetConfig();

        // Nested so storage is asked for only once location is held. When either check returns
        // false, a request is already pending and nothing is scheduled, which leaves
        // onRequestPermissionsResult to continue the flow.
        if (isLocationPermissionGranted()) {
            if (isStoragePermissionGranted()) {
                // handler binds to the main thread's looper, so run() executes on the UI
                // thread 3000 ms later and can start activities and show dialogs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        GpsConfig();
                        internetConfig();

                        // Connection is tested before location, so with both off only the
                        // connection dialog appears.
                        if (isConnected) {

                            if (isGPSEnabled) {
                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } else showGpsErrorDialog();

                        } else showConnectionErrorDialog();

                    }
                }, 3000);
            }
        }


    }

    /**
     * Opens the system location settings screen.
     */
    public void gpsDialog() {
        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(gpsOptionsIntent);
    }

    /**
     * Opens the system network operator settings screen.
     */
    public void internetDialog() {
        Intent networkOptionsIntent = new Intent(android.provider.Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        startActivity(networkOptionsIntent);
    }

    /**
     * Stores whether the active network is connected or about to connect. A null active network,
     * meaning no network at all, yields false rather than throwing.
     */
    private void internetConfig() {
        Log.d(TAG, "Executing internetConfig");

        cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Records location as usable only if both providers are enabled; for example, GPS on with
     * network location off leaves isGPSEnabled false and leads to the GPS dialog.
     */
    private void GpsConfig() {
        Log.d(TAG, "Executing GpsConfig");
        mLocationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isGPSEnabled = true;
        } else {
            isGPSEnabled = false;
        }
    }

    /**
     * Returns true at once below API 23 or when fine location is already held. Otherwise it fires
     * an asynchronous request with code 1 and returns false, so false means the answer comes later
     * through onRequestPermissionsResult.
     */
    public boolean isLocationPermissionGranted() {
        Log.v(TAG, "Executing isLocationPermissionGranted");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Same pattern as the location check, for external storage writes with request code 2.
     */
    public boolean isStoragePermissionGranted() {
        Log.v(TAG, "Executing isStoragePermissionGranted");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityFinish(getApplicationContext(), SplashScreenActivity.class);
                } else finish();
                return;
            }

            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityFinish(getApplicationContext(), SplashScreenActivity.class);
                } else finish();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A gate left during its delay opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Starts cls and finishes this activity so it leaves the back stack; used both to relaunch the
     * splash and to reach HomeActivity.
     */
    public void startActivityFinish(Context context, Class<?> cls) {
        Log.d(TAG, "Executing startActivity");
        Intent i = new Intent(context, cls);
        startActivity(i);
        finish();
    }

    /**
     * Reports that location is off without blocking, because OK still opens HomeActivity.
     * Cancelling the dialog, which setCancelable allows, only dismisses it and leaves the splash
     * showing.
     */
    private void showGpsErrorDialog() {
        Log.d(TAG, "Executing showGpsErrorDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("GPS Disabled");
        alertDialogBuilder.setMessage("Can't cannot to GPS, Please enable the GPS.");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                startActivityFinish(getApplicationContext(), HomeActivity.class);
            }
        });

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Same flow as the GPS dialog, for a missing connection: OK opens HomeActivity, while
     * cancelling leaves the splash on screen.
     */
    private void showConnectionErrorDialog() {
        Log.d(TAG, "Executing showConnectionErrorDialog");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Connection Error");
        alertDialogBuilder.setMessage("Can't cannot to internet.");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                startActivityFinish(getApplicationContext(), HomeActivity.class);
            }
        });

        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
}
