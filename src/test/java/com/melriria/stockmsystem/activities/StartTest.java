/*
 * Checks how the app starts. The first run goes through currency choice and the guide to main, and
 * a later run goes straight to main. It also checks the pro gate on an unpaid app and the rating
 * prompt with its feedback path. It provides nextStarted and open, which the other test classes
 * use to follow one screen to the next.
 */
package com.melriria.stockmsystem.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.navigationDrawer.AboutActivity;
import com.melriria.stockmsystem.activities.navigationDrawer.UserGuidelinesActivity;
import com.melriria.stockmsystem.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Idles the main looper until the activity starts another one (the splash waits 2 s). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Each of up to 100 rounds runs the main looper's pending tasks, checks for a started
        // intent, then sleeps 100 ms of real time for work done off the main thread. If no screen
        // starts, it fails with the launching activity in the message.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The started intent is consumed, so a later call returns the next one or null.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no screen started from " + activity);
    }

    /**
     * Checks the intent's target class first, so a wrong transition fails here and names both
     * classes. It then builds that screen with the intent and runs it through setup.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return AppUtils.getPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunChoosesCurrencyReadsTheGuideAndReachesMain() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        CurrencySelectionMainActivity currency = open(CurrencySelectionMainActivity.class, nextStarted(splash));
        // The default of true means this passes only if the first run has stored false.
        assertFalse(prefs().getBoolean("pref_is_in_app_purchase", true));

        ((Spinner) currency.findViewById(R.id.firstSpinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The default of −1 fails the check if the selected index was not saved.
        assertEquals(3, prefs().getInt(currency.getString(R.string.sp_first_spinner), -1));
        currency.findViewById(R.id.nextButton).performClick();

        UserGuidelinesActivity guide = open(UserGuidelinesActivity.class, nextStarted(currency));
        View done = guide.findViewById(R.id.btn_done);
        // Done stays hidden on pages 1 to 10 and appears after the tenth click on next.
        for (int page = 1; page < 11; page++) {
            assertEquals(View.GONE, done.getVisibility());
            guide.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // Done records firstTime as false, which is the state laterRunGoesStraightToMain sets up
        // by hand.
        assertFalse(prefs().getBoolean("firstTime", true));

        MainActivity main = open(MainActivity.class, nextStarted(guide));
        assertEquals(main.getString(R.string.app), main.getSupportActionBar().getTitle());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The pro version entry is shown while the app is unpaid.
        assertTrue(nav.getMenu().findItem(R.id.nav_pro_version).isVisible());
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        AboutActivity about = open(AboutActivity.class, nextStarted(main));
        assertEquals(about.getString(R.string.version, "1.0"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void laterRunGoesStraightToMain() throws Exception {
        // Stands in for a finished first run.
        prefs().edit().putBoolean("firstTime", false).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNotNull(open(MainActivity.class, nextStarted(splash)));
    }

    @Test
    public void proGateOffersTheUpgradeWhichStaysUnpaid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvUpgrade).getVisibility());
        // The gated tile must show the prompt and start no screen.
        main.findViewById(R.id.tvStockOnHand).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Tests have no store purchase, so accepting ends in the unavailable toast. The default of
        // false here means the check also passes if the key was never written.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("pref_is_in_app_purchase", false));
    }

    @Test
    public void everyFifthStartAsksForARatingAndALowOneOpensFeedback() {
        // From 3, the first start below shows no dialog and the next one shows the prompt.
        prefs().edit().putInt("pref_launch_count", 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rating bar is found by walking the dialog's view tree.
        ratingBar(prompt.getWindow().getDecorView()).setRating(2);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A rating of 2 starts a wrapping intent whose EXTRA_INTENT is an email to send. Its
        // subject ends with the rating out of 5.
        Intent feedback = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("(2/5)"));
    }

    /**
     * Depth-first search that returns the first RatingBar found, or null. For a view that is not a
     * group, the loop test fails at once.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = ratingBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
