/*
 * Runs the app as a user does: a first run through splash, currency choice, the guide and the main
 * screen with its drawer, then three drawer destinations, and finally a later run. A PNG of each
 * screen reached is saved. Native graphics mode draws real pixels, and the qualifiers fix a 360 ×
 * 640 dp xhdpi screen, which is 720 × 1280 px. Screen changes are followed with StartTest's
 * nextStarted and open.
 */
package com.melriria.stockmsystem.activities;

import static com.melriria.stockmsystem.activities.StartTest.nextStarted;
import static com.melriria.stockmsystem.activities.StartTest.open;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.navigationDrawer.AboutActivity;
import com.melriria.stockmsystem.activities.navigationDrawer.PopularAppsActivity;
import com.melriria.stockmsystem.activities.navigationDrawer.UserGuidelinesActivity;
import com.melriria.stockmsystem.activities.settings.SettingsPreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from its launcher as a user does, a first run and a
 * later run, and saves a PNG of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Numbers the shots in the order they are taken, so the files sort by step.
     */
    private int count;

    /**
     * Measures and lays out the decor view at exactly 720 × 1280 px, the qualifiers' size at twice
     * the dp, then draws it into an ARGB bitmap. The directory is created relative to the working
     * directory, and an existing one is left as it is.
     */
    private void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // count is raised first, so the first file is 01-splash.png.
        String file = String.format("target/screens/%02d-%s.png", ++count, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }

    @Test
    public void start() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shot(splash, "splash");
        CurrencySelectionMainActivity currency = open(CurrencySelectionMainActivity.class, nextStarted(splash));
        shot(currency, "currency");
        currency.findViewById(R.id.nextButton).performClick();
        UserGuidelinesActivity guide = open(UserGuidelinesActivity.class, nextStarted(currency));
        shot(guide, "guide-first-page");
        // Ten clicks on next move from page 1 to page 11, where done is shown.
        for (int page = 1; page < 11; page++) {
            guide.findViewById(R.id.btn_next).performClick();
        }
        shot(guide, "guide-last-page");
        guide.findViewById(R.id.btn_done).performClick();
        MainActivity main = open(MainActivity.class, nextStarted(guide));
        shot(main, "main");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shot(main, "main-drawer");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Each drawer item starts its screen from main, so nextStarted(main) finds each one in
        // turn.
        nav.getMenu().performIdentifierAction(R.id.nav_popular_apps, 0);
        shot(open(PopularAppsActivity.class, nextStarted(main)), "popular-apps");
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        shot(open(AboutActivity.class, nextStarted(main)), "about");
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        shot(open(SettingsPreferenceActivity.class, nextStarted(main)), "settings");

        // A second splash in the same test sees the preferences the first run wrote, so it goes
        // straight to main.
        SplashScreenActivity laterSplash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shot(open(MainActivity.class, nextStarted(laterSplash)), "later-run-main");
    }
}
