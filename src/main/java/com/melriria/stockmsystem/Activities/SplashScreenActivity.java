/*
 * Shows the splash layout while it settles the in-app purchase state, then opens either the
 * currency selection or the main screen. Each onResume creates a FileExporter billing helper and
 * either asks it for the purchase or runs PurchaseStatusTask. The result is saved as the
 * "pref_is_in_app_purchase" preference. A billing error and a purchase result both end in
 * scheduleNavigation. That method waits two seconds off the main thread and then navigates on the
 * main thread.
 */
package com.melriria.stockmsystem.activities;

import billing.PurchaseUpdateListener;
import billing.PurchaseCheckListener;
import billing.PurchaseStatusListener;
import purchase.PurchaseStatusTask;
import purchase.PurchaseUpdateTask;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.ActivityNavigator;

public class SplashScreenActivity extends BaseActivity implements PurchaseCheckListener, PurchaseUpdateListener, PurchaseStatusListener {
    String screenTag = "Splash Screen";

    /**
     * Created when the activity object is built, so posts made from the sleeping thread run on the
     * main thread.
     */
    Handler handler = new Handler();
    Application application;
    private FileExporter billingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ActivityNavigator.initialize(context);
        application = getApplication();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here only if onResume ever created it.
        if (billingHelper != null) {
            billingHelper.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        billingHelper = new FileExporter(context);

        if (AppUtils.canCheckPurchase(context)) {
            //check in app purchase done before or not
            billingHelper.checkPurchase(this);
        } else {
            new PurchaseStatusTask(context, this).execute();
        }
    }

    //post a message to handler to open corresponding activity after a short delay
    private void scheduleNavigation() {
        // The two-second wait runs on a separate thread so the UI is not blocked; the navigation
        // is posted back through the handler.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //open currency selection activity for very first time

            handler.post(() -> {
                // The "firstTime" preference defaults to true, so currency selection opens until
                // that preference is stored as false.
                if (prefs.getBoolean("firstTime", true)) {
                    openCurrencySelection(false);
                } else {
                    //open main screen
                    openMainActivity(false);
                }
            });
        }).start();
    }

    @Override
    public void onPurchaseChecked(boolean isPurchaseDone) {
        // The local preference is written right away, and the same purchase state is sent on as 1
        // or 0 to PurchaseUpdateTask.
        if (isPurchaseDone) {
            AppUtils.getPrefs(context).edit().putBoolean("pref_is_in_app_purchase", true).apply();
            new PurchaseUpdateTask(context, this, 1).execute();

        } else {
            AppUtils.getPrefs(context).edit().putBoolean("pref_is_in_app_purchase", false).apply();
            new PurchaseUpdateTask(context, this, 0).execute();
        }
    }

    @Override
    public void onBillingError(String error) {
        //schedule navigation
        scheduleNavigation();
    }

    @Override
    public void onPurchaseResult(String purchaseToken, int resultCode) {
        // A result code of 1 means purchased; any other code stores false.
        if (resultCode == 1) {
            AppUtils.getPrefs(context).edit().putBoolean("pref_is_in_app_purchase", true).apply();
        } else {
            AppUtils.getPrefs(context).edit().putBoolean("pref_is_in_app_purchase", false).apply();
        }

        scheduleNavigation();
    }
}
