/*
 * Shows the app's start screen: a toolbar with a navigation drawer, a set of category tiles and a
 * WebView that loads HOME_URL with JavaScript and geolocation turned on. onCreate inflates the
 * layout and calls initUi, which wires each tile to openScreen. openScreen starts the tile's
 * activity on top of this one. A loading dialog from showLoading is closed by a CountDownTimer
 * after a fixed eight seconds, not when the page finishes loading, and onDestroy cancels that
 * timer and closes the dialog. The back key steps back through the WebView's history before it
 * leaves the screen.
 */
package com.bratetix.idea.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bratetix.idea.app.utils.GeoWebChromeClient;
import com.bratetix.idea.app.utils.GeoWebViewClient;

/**
 * This instance is its own drawer listener: onNavigationItemSelected receives drawer menu taps
 * once onCreate registers it with the NavigationView.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built in showLoading; both the timer's onFinish and onDestroy call dismiss on it, so it has
     * to be set before the timer can fire.
     */
    private MaterialDialog md;
    /**
     * Set by startTimer and cancelled in onDestroy, so it has to be set before the activity can be
     * destroyed.
     */
    private CountDownTimer countDownTimer;
    private WebView mainWebView;
    /**
     * Log tag for openScreen and startTimer; HomeAppliancesActivity uses the same text, so
     * filtering the log by it shows both screens.
     */
    private String TAG = "DEVSTUDIO-HOME";
    /**
     * Public and static so it can be read without an instance; onCreate loads it into the main
     * WebView.
     */
    public static final String HOME_URL = "https://citylist.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initUi has to run after setContentView, because findViewById only finds views once the
        // layout is inflated; any earlier and every lookup returns null.
        initUi(); // Init Ui Components
        Toolbar toolbar = findViewById(R.id.toolbar);
        // After setSupportActionBar, getSupportActionBar returns this toolbar's action bar, which
        // is why the call on it below does not return null.
        setSupportActionBar(toolbar);
        setTitle("Citylist");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon into the toolbar; the two string ids are the
        // descriptions read out for opening and closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registered as the drawer listener, the toggle's icon follows the drawer as it slides;
        // syncState then matches the icon to the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The dialog is shown before the timer starts because the timer's onFinish dismisses md;
        // startTimer(8) gives an 8000 ms countdown.
        showLoading();
        startTimer(8);
        mainWebView = findViewById(R.id.main_web_view);
        WebSettings webSettings = mainWebView.getSettings();
        // All settings are applied before loadUrl, so the first page already runs with them.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mainWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        // Geolocation requests from the page go to the WebChromeClient set next, and the page gets
        // a position only if that client grants the permission prompt.
        webSettings.setGeolocationEnabled(true);
        mainWebView.setWebChromeClient(new GeoWebChromeClient());
        // loadUrl returns at once; the page loads in the background while the dialog stays up
        // until the timer ends.
        mainWebView.loadUrl(HOME_URL);
    }

    /**
     * Binds each category tile in activity_home to the screen it opens. Each id must exist in that
     * layout with the view type declared here. A missing id gives a NullPointerException and a wrong
     * type gives a ClassCastException, and either one stops onCreate.
     */
    public void initUi() {
        TextView my_home = findViewById(R.id.home);
        my_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap stacks another HomeActivity on top of this one, since
                // openScreen leaves the current instance in the back stack.
                openScreen(getApplicationContext(), HomeActivity.class);
            }
        });

        TextView special_offers = findViewById(R.id.ll_special_offers);
        special_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), SpecialOfferActivity.class);
            }
        });

        TextView litro_gas = findViewById(R.id.litro_gas);
        litro_gas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), LitroGasActivity.class);
            }
        });

        // This tile and the ll_hotels_rooms_and_guest tile further down both open
        // HotelsAndRoomsActivity.
        TextView hotels_rooms = findViewById(R.id.hotels_rooms);
        hotels_rooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), HotelsAndRoomsActivity.class);
            }
        });

        LinearLayout air_ticketing = findViewById(R.id.ll_air_ticketing);
        air_ticketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), AirTicketingActivity.class);
            }
        });

        LinearLayout automobile_service = findViewById(R.id.ll_automobile_service);
        automobile_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), AutoMobileServiceActivity.class);
            }
        });

        LinearLayout banks = findViewById(R.id.ll_banks);
        banks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), BanksActivity.class);
            }
        });

        LinearLayout bus_booking_center = findViewById(R.id.ll_bus_booking_center);
        bus_booking_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), BusBookingCenterActivity.class);
            }
        });
        LinearLayout taxi = findViewById(R.id.ll_book_my_taxi);
        taxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), TaxiActivity.class);
            }
        });

        LinearLayout catering_services = findViewById(R.id.ll_catering_services);
        catering_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), CateringServicesActivity.class);
            }
        });
        LinearLayout cinema = findViewById(R.id.ll_cinema);
        cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), CinemaActivity.class);
            }
        });
        LinearLayout computer_sales_repair = findViewById(R.id.ll_computer_sales_repair_cctv);
        computer_sales_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), ComputerSalesAndRepairActivity.class);
            }
        });
        LinearLayout courier = findViewById(R.id.ll_courier);
        courier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), CourierActivity.class);
            }
        });
        LinearLayout dish_tv = findViewById(R.id.ll_dish_tv);
        dish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), DishTVActivity.class);
            }
        });
        LinearLayout driving = findViewById(R.id.ll_driving);
        driving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), DrivingActivity.class);
            }
        });
        LinearLayout event_planner = findViewById(R.id.ll_event_planner);
        event_planner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), EventPlannerActvity.class);
            }
        });
        LinearLayout education = findViewById(R.id.ll_education);
        education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), EducationActivity.class);
            }
        });
        LinearLayout fitness = findViewById(R.id.ll_fitness);
        fitness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), FitnessActivity.class);
            }
        });
        LinearLayout fashion_stores = findViewById(R.id.ll_fashion_stores);
        fashion_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), FashionStoresActivity.class);
            }
        });
        LinearLayout fancy_cosmetics = findViewById(R.id.ll_fancy_and_cosmetic_shop);
        fancy_cosmetics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), FancyAndCosmeticActivity.class);
            }
        });
        LinearLayout fuel_stations = findViewById(R.id.ll_fuel_stations);
        fuel_stations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), FuelStationActivity.class);
            }
        });
        LinearLayout gas_delivery = findViewById(R.id.ll_gas_delivery);
        gas_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), GasDeliveryActivity.class);
            }
        });
        LinearLayout health_care = findViewById(R.id.ll_health_care);
        health_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), HealthCareActivity.class);
            }
        });
        LinearLayout home_appliances = findViewById(R.id.ll_home_appliances);
        home_appliances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), HomeAppliancesActivity.class);
            }
        });
        // Second entry point to HotelsAndRoomsActivity, next to the hotels_rooms tile at the top.
        LinearLayout hotel_rooms = findViewById(R.id.ll_hotels_rooms_and_guest);
        hotel_rooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), HotelsAndRoomsActivity.class);
            }
        });

        LinearLayout insurance_and_finance_companies = findViewById(R.id.ll_insurance_and_finance_companies);
        insurance_and_finance_companies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), InsuranceAndFinanceActivity.class);
            }
        });

        LinearLayout laundry_services = findViewById(R.id.ll_laudry_services);
        laundry_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), LaudryServiceActivity.class);
            }
        });

        LinearLayout lawyers = findViewById(R.id.ll_lawyers);
        lawyers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), LawyerActivity.class);
            }
        });

        LinearLayout justiceOfThePeace = findViewById(R.id.ll_justice_of_the_peace);
        justiceOfThePeace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), JusticeOfThePeaceActivity.class);
            }
        });

        LinearLayout jewellery = findViewById(R.id.ll_jewellery);
        jewellery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), JewelleryActivity.class);
            }
        });

        LinearLayout money_changer = findViewById(R.id.ll_money_changer);
        money_changer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), MoneyChangerActivity.class);
            }
        });

        LinearLayout optical_shops = findViewById(R.id.ll_optical_shops);
        optical_shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), OpticalShopActivity.class);
            }
        });

        LinearLayout pawning_centers = findViewById(R.id.ll_pawning_centres);
        pawning_centers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), PawningActivity.class);
            }
        });

        LinearLayout phone_repair = findViewById(R.id.ll_phone_repair);
        phone_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), PhoneRepairActivity.class);
            }
        });

        LinearLayout photo_studio = findViewById(R.id.ll_photo_studio);
        photo_studio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), PhotoStudioActivity.class);
            }
        });

        LinearLayout post_offices = findViewById(R.id.ll_post_offices);
        post_offices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), PostOfficeActivity.class);
            }
        });

        LinearLayout restaurants = findViewById(R.id.ll_restaurants);
        restaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), RestaurantActivity.class);
            }
        });

        LinearLayout saloon = findViewById(R.id.ll_saloon);
        saloon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), SaloonActivity.class);
            }
        });

        LinearLayout spa = findViewById(R.id.ll_spa);
        spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), SpaActivity.class);
            }
        });

        LinearLayout super_markets = findViewById(R.id.ll_super_markets);
        super_markets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), SuperMarketActivity.class);
            }
        });

        LinearLayout tailor_shops = findViewById(R.id.ll_tailor_shops);
        tailor_shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), TailorShopActivity.class);
            }
        });

        LinearLayout utility_bill_payments = findViewById(R.id.ll_utility_bill_payments);
        utility_bill_payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), UtilityBillPaymentsOutletsActivity.class);
            }
        });

        // Unlike the LinearLayout tiles around it, this id has no ll_ prefix; the id in the layout
        // must match as written.
        LinearLayout vehicle_emission_testing = findViewById(R.id.vehicle_emission_testing);
        vehicle_emission_testing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), VehicleEmissionTestingCentersActivity.class);
            }
        });

        LinearLayout wedding_planner = findViewById(R.id.ll_wedding_planner);
        wedding_planner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), WeddingPlannerActivity.class);
            }
        });

        LinearLayout welding_shops = findViewById(R.id.ll_welding_shops);
        welding_shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), WeldingShopActivity.class);
            }
        });

        // Last tile bound; like every tile above, it opens its screen through openScreen.
        LinearLayout more = findViewById(R.id.ll_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(getApplicationContext(), MoreActivity.class);
            }
        });
    }

    /**
     * The context given by each listener only names the package and class for the Intent;
     * startActivity itself runs on this activity, so the new screen joins the current task with no
     * extra flag.
     */
    private void openScreen(Context context, Class<?> cls) {
        Log.d(TAG, "Executing openScreen");
        Intent i = new Intent(context, cls);
        // This activity is not finished, so back on the new screen returns here.
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only when no earlier page is left does the
        // default action run and finish this activity.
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
        // super.onDestroy runs last, after the timer is stopped and the dialog built on this
        // activity is closed.
        super.onDestroy();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every menu item, nav_home included, is handled the same way: nothing item-specific
        // happens and the drawer just closes.
        if (id == R.id.nav_home) {
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }

    /**
     * Counts down sec seconds with a tick every 500 ms; for sec = 8 that is 8000 ms, and the ticks
     * do nothing.
     */
    private void startTimer(int sec) {
        Log.d(TAG, "Executing startTimer");
        // sec * 1000 is computed as an int and widened to long; start() returns the timer, so the
        // field holds the running instance that onDestroy cancels.
        countDownTimer = new CountDownTimer(sec * 1000, 500) {
            public void onTick(long leftTimeInMilliseconds) {
            }

            public void onFinish() {
                // Closes the dialog once the fixed time has passed, whether or not the page has
                // loaded.
                md.dismiss();
            }
        }.start();
    }

    /**
     * Builds and shows an indeterminate progress dialog: progress(true, 0) selects the spinning
     * form with no maximum value.
     */
    public void showLoading() {
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorYellow))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // A tap outside the dialog does not close it, so the timer or onDestroy are what normally
        // close it.
        md.setCanceledOnTouchOutside(false);
    }
}
