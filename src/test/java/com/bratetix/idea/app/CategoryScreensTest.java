/*
 * Drives every category screen through Robolectric from tables of class, expected toolbar title
 * and expected page. assertCategoryScreens builds each screen with setup() and checks its title
 * and up icon. It times the loading dialog by advancing the main looper by hand, then uses the
 * ShadowWebView and the shadow activity to check the loaded page and the Back and up handling. The
 * last test leaves each screen one second in and checks that destroying it closes the dialog.
 */
package com.bratetix.idea.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/**
 * Robolectric runs each activity's real lifecycle on the JVM, with shadows standing in for
 * platform views such as WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /** Each screen, its toolbar title and the page it loads. */
    private static final Object[][] SCREENS = {
            {AirTicketingActivity.class, "Shopfront.example", "https://shopfront.example/cat/travels-tours/"},
            {AutoMobileServiceActivity.class, "Shopfront.example", "https://shopfront.example/cat/automobile-service/"},
            {BanksActivity.class, "Shopfront.example", "https://shopfront.example/cat/bank-atm/"},
            {BusBookingCenterActivity.class, "Shopfront.example", "https://shopfront.example/cat/bus-booking-center/"},
            {CateringServicesActivity.class, "Shopfront.example", "https://shopfront.example/cat/catering-services/"},
            {CinemaActivity.class, "Shopfront.example", "https://shopfront.example/cat/cinema/"},
            {ComputerSalesAndRepairActivity.class, "Marketplace.example", "https://marketplace.example/cat/computer-sales-repair-cctv/"},
            {CourierActivity.class, "Marketplace.example", "https://marketplace.example/cat/courier-services/"},
            {DishTVActivity.class, "Marketplace.example", "https://marketplace.example/cat/dish-tv/"},
            {DrivingActivity.class, "Marketplace.example", "https://marketplace.example/cat/driving-school/"},
            {EducationActivity.class, "Marketplace.example", "https://marketplace.example/cat/education/"},
            {EventPlannerActvity.class, "Marketplace.example", "https://marketplace.example/cat/event-planer/"},
            {FancyAndCosmeticActivity.class, "Shopguide.example", "https://shopguide.example/cat/fancy-cosmetics-shop/"},
            {FashionStoresActivity.class, "Shopguide.example", "https://shopguide.example/cat/fashion-stores/"},
            {FitnessActivity.class, "Shopguide.example", "https://shopguide.example/cat/fitness-center/"},
            {FuelStationActivity.class, "Shopguide.example", "https://shopguide.example/cat/fuel-stations/"},
            {GasDeliveryActivity.class, "Shopguide.example", "https://shopguide.example/cat/gas-points/"},
            {HealthCareActivity.class, "Shopguide.example", "https://shopguide.example/cat/health-care/"},
            {HomeAppliancesActivity.class, "Citylist", "https://citylist.example/cat/home-appliances/"},
            {HotelsAndRoomsActivity.class, "Listings.example", "https://listings.example/cat/rooms-guest-house/"},
            {InsuranceAndFinanceActivity.class, "Listings.example", "https://listings.example/cat/insurance-finance-companies/"},
            {JewelleryActivity.class, "Listings.example", "https://listings.example/cat/jewelry-gold-house/"},
            {JusticeOfThePeaceActivity.class, "Listings.example", "https://listings.example/cat/jp-office/"},
            {LaudryServiceActivity.class, "Listings.example", "https://listings.example/laundry-services/"},
            {LawyerActivity.class, "Listings.example", "https://listings.example/cat//lawyers/"},
            {LitroGasActivity.class, "Shopguide.example", "https://shopguide.example/offers/buy_request.php"},
            {MoneyChangerActivity.class, "Shopguide.example", "https://shopguide.example/cat/money-changer/"},
            {MoreActivity.class, "Shopguide.example", "https://shopguide.example/item/"},
            {OpticalShopActivity.class, "Shopguide.example", "https://shopguide.example/cat/optical-shops/"},
            {PawningActivity.class, "Shopguide.example", "https://shopguide.example/cat/pawning-centers/"},
            {PhoneRepairActivity.class, "Shopguide.example", "https://shopguide.example/cat/phone-sales-repair/"},
            {SuperMarketActivity.class, "Directory.example", "https://directory.example/cat/super-markets/"},
            {TailorShopActivity.class, "Directory.example", "https://directory.example/cat/tailor-shop/"},
            {TaxiActivity.class, "Directory.example", "https://directory.example/cat/book-my-taxi/"},
            {UtilityBillPaymentsOutletsActivity.class, "Directory.example", "https://directory.example/cat/utility-bill-payment-outlets/"},
            {VehicleEmissionTestingCentersActivity.class, "Directory.example", "https://directory.example/cat/vehicle-emission-testing-centers/"},
            {WeddingPlannerActivity.class, "listings.example", "https://listings.example/cat/wedding-planer/"},
            {WeldingShopActivity.class, "listings.example", "https://listings.example/cat/welding-shops/"},
    };

    /** The six screens that HomeActivity opened before they existed. */
    private static final Object[][] ADDED_SCREENS = {
            {SpecialOfferActivity.class, "Shopguide.example", "https://shopguide.example/cat/special-offers/"},
            {PhotoStudioActivity.class, "Shopguide.example", "https://shopguide.example/cat/photo-studio/"},
            {PostOfficeActivity.class, "Directory.example", "https://directory.example/cat/post-offices/"},
            {RestaurantActivity.class, "Directory.example", "https://directory.example/cat/restaurants/"},
            {SaloonActivity.class, "Directory.example", "https://directory.example/cat/saloon/"},
            {SpaActivity.class, "Directory.example", "https://directory.example/cat/spa/"},
    };

    /**
     * The screen shows its title and up arrow, a loading dialog for 5 s and its page; Back walks
     * the page history first and the up arrow closes the screen.
     */
    private void assertCategoryScreens(Object[][] screens) {
        // Each row builds its own activity, so one screen's dialog, history or finishing state
        // cannot carry into the next.
        for (Object[] screen : screens) {
            // The table holds classes as Object; asSubclass narrows each to an Activity type for
            // buildActivity and throws ClassCastException for a row that is not one. setup() runs
            // create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup().get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The class name is the failure message, so a broken row names itself.
            assertEquals(screen[0].toString(), screen[1], toolbar.getTitle().toString());
            assertNotNull(toolbar.getNavigationIcon());

            // Taken right after setup, the newest dialog is treated as the loading dialog the
            // screen opened while being created.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // At 4900 ms of a 5000 ms timer the dialog must still show, and the next 100 ms reach
            // the end and close it.
            ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
            assertTrue(dialog.isShowing());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertFalse(dialog.isShowing());

            WebView view = activity.findViewById(R.id.ticketing_web_view);
            // findViewById returns null when the layout has no view with that id, so screens built
            // on the other layout are looked up by automobile_service_web_view instead.
            ShadowWebView webView = shadowOf(view != null ? view
                    : (WebView) activity.findViewById(R.id.automobile_service_web_view));
            // ShadowWebView records loadUrl calls instead of fetching, so the last loaded URL is
            // the page the screen asked for.
            assertEquals(screen[2], webView.getLastLoadedUrl());
            // Faking history makes Back go to the earlier page; exactly one goBack and a screen
            // still running show that Back did not close it.
            webView.setCanGoBack(true);
            activity.onBackPressed();
            assertEquals(1, webView.getGoBackInvocations());
            assertFalse(activity.isFinishing());
            // Clicking the up arrow's id goes through onOptionsItemSelected and must finish the
            // screen.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void eachCategoryScreenShowsItsPage() {
        assertCategoryScreens(SCREENS);
    }

    @Test
    public void eachAddedScreenShowsItsPage() {
        assertCategoryScreens(ADDED_SCREENS);
    }

    /** Leaving a screen before its 5 s are up closes its loading dialog. */
    @Test
    public void eachScreenClosedEarlyReleasesItsLoadingDialog() {
        for (Object[][] screens : new Object[][][]{SCREENS, ADDED_SCREENS}) {
            for (Object[] screen : screens) {
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class)).setup();
                // The dialog is held before destroy, so its state can still be read once the
                // activity is gone.
                Dialog dialog = ShadowDialog.getLatestDialog();
                // One second is well inside the 5 s timer, so a dialog that is closed afterward
                // was closed by the screen leaving, not by the timer.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                controller.get().finish();
                // finish() only marks the activity; the controller then drives pause, stop and
                // destroy, so onDestroy has run before the check.
                controller.pause().stop().destroy();
                assertFalse(screen[0].toString(), dialog.isShowing());
            }
        }
    }
}
