/*
 * Tests the home screen on a fresh HomeActivity built in startHome. It checks the title, up icon,
 * 8 s loading dialog and home page, Back walking the web history, and the dialog closing when the
 * screen is left early. It also checks that the drawer closes after its Home item is tapped and
 * that every tile in TILES shows a label and starts its own screen. Time is moved by idling the
 * main looper by hand, and the drawer test also draws frames so the slide can finish. Started
 * screens are read from the shadow activity's queue of intents.
 */
package com.bratetix.idea.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Each tile that HomeActivity.initUi binds, and the screen it opens. */
    private static final Object[][] TILES = {
            {R.id.home, HomeActivity.class},
            {R.id.ll_special_offers, SpecialOfferActivity.class},
            {R.id.litro_gas, LitroGasActivity.class},
            {R.id.hotels_rooms, HotelsAndRoomsActivity.class},
            {R.id.ll_air_ticketing, AirTicketingActivity.class},
            {R.id.ll_automobile_service, AutoMobileServiceActivity.class},
            {R.id.ll_banks, BanksActivity.class},
            {R.id.ll_bus_booking_center, BusBookingCenterActivity.class},
            {R.id.ll_book_my_taxi, TaxiActivity.class},
            {R.id.ll_catering_services, CateringServicesActivity.class},
            {R.id.ll_cinema, CinemaActivity.class},
            {R.id.ll_computer_sales_repair_cctv, ComputerSalesAndRepairActivity.class},
            {R.id.ll_courier, CourierActivity.class},
            {R.id.ll_dish_tv, DishTVActivity.class},
            {R.id.ll_driving, DrivingActivity.class},
            {R.id.ll_event_planner, EventPlannerActvity.class},
            {R.id.ll_education, EducationActivity.class},
            {R.id.ll_fitness, FitnessActivity.class},
            {R.id.ll_fashion_stores, FashionStoresActivity.class},
            {R.id.ll_fancy_and_cosmetic_shop, FancyAndCosmeticActivity.class},
            {R.id.ll_fuel_stations, FuelStationActivity.class},
            {R.id.ll_gas_delivery, GasDeliveryActivity.class},
            {R.id.ll_health_care, HealthCareActivity.class},
            {R.id.ll_home_appliances, HomeAppliancesActivity.class},
            {R.id.ll_hotels_rooms_and_guest, HotelsAndRoomsActivity.class},
            {R.id.ll_insurance_and_finance_companies, InsuranceAndFinanceActivity.class},
            {R.id.ll_laudry_services, LaudryServiceActivity.class},
            {R.id.ll_lawyers, LawyerActivity.class},
            {R.id.ll_justice_of_the_peace, JusticeOfThePeaceActivity.class},
            {R.id.ll_jewellery, JewelleryActivity.class},
            {R.id.ll_money_changer, MoneyChangerActivity.class},
            {R.id.ll_optical_shops, OpticalShopActivity.class},
            {R.id.ll_pawning_centres, PawningActivity.class},
            {R.id.ll_phone_repair, PhoneRepairActivity.class},
            {R.id.ll_photo_studio, PhotoStudioActivity.class},
            {R.id.ll_post_offices, PostOfficeActivity.class},
            {R.id.ll_restaurants, RestaurantActivity.class},
            {R.id.ll_saloon, SaloonActivity.class},
            {R.id.ll_spa, SpaActivity.class},
            {R.id.ll_super_markets, SuperMarketActivity.class},
            {R.id.ll_tailor_shops, TailorShopActivity.class},
            {R.id.ll_utility_bill_payments, UtilityBillPaymentsOutletsActivity.class},
            {R.id.vehicle_emission_testing, VehicleEmissionTestingCentersActivity.class},
            {R.id.ll_wedding_planner, WeddingPlannerActivity.class},
            {R.id.ll_welding_shops, WeldingShopActivity.class},
            {R.id.ll_more, MoreActivity.class},
    };

    /**
     * Kept so that lifecycle steps after setup, such as destroy, can be driven on the same
     * activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void startHome() {
        // setup() runs the lifecycle through resume, so the loading dialog and its timer already
        // exist when each test starts.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @Test
    public void showsTitleLoadingDialogForEightSecondsAndTheHomePage() {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Citylist", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());

        // The newest dialog after setup is the loading dialog; its content text is read through
        // MaterialDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Loading... Please wait", ((MaterialDialog) dialog).getContentView().getText().toString());
        // At 7900 ms the dialog still shows and at 8000 ms it is gone, which pins the home timer
        // to 8 s rather than the 5 s of the category screens.
        ShadowLooper.idleMainLooper(7900, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());

        // The home page lives in main_web_view, not in the view id the category screens use.
        ShadowWebView webView = shadowOf((WebView) home.findViewById(R.id.main_web_view));
        assertEquals("https://citylist.example/", webView.getLastLoadedUrl());
        webView.setCanGoBack(true);
        home.onBackPressed();
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(home.isFinishing());
        // With no history left, Back falls through to the default handling and the screen
        // finishes.
        webView.setCanGoBack(false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingWithinEightSecondsClosesTheLoadingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second into the 8 s timer the screen is left by Back and then destroyed, so only its
        // own teardown can close the dialog.
        home.onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    /** Draws a second of frames, as the screen would, so that the drawer's slide runs to its end. */
    private void drawFrames() {
        // The bitmap takes the decor view's size, so every frame draws the whole window, drawer
        // included.
        View root = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames 16 ms apart come to about 960 ms; DrawerLayout advances its slide while
        // being drawn, so idling alone would not move it.
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void tappingTheDrawerItemClosesTheDrawer() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        drawFrames();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigationView = home.findViewById(R.id.nav_view);
        ArrayList<View> items = new ArrayList<>();
        navigationView.findViewsWithText(items, "Home", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, items.size());
        ((View) items.get(0).getParent()).performClick();
        drawFrames();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachTileShowsItsNameAndOpensItsOwnScreen() {
        // Two tiles, hotels_rooms and ll_hotels_rooms_and_guest, open the same screen, and the
        // home tile starts HomeActivity again.
        for (Object[] tile : TILES) {
            // Each tile must be on screen; isShown also needs every ancestor to be visible.
            View view = home.findViewById((Integer) tile[0]);
            assertTrue(view.isShown());
            // A tile is either the label itself or a layout whose first child is the label.
            TextView name = view instanceof TextView ? (TextView) view
                    : (TextView) ((ViewGroup) view).getChildAt(0);
            assertTrue(name.isShown() && name.getText().length() > 0);
            view.performClick();
            // getNextStartedActivity removes the intent it returns, so each tile is checked
            // against the intent its own click started.
            assertEquals(((Class<?>) tile[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
