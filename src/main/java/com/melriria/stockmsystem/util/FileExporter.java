package com.melriria.stockmsystem.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;

import java.util.Arrays;
import java.util.List;

import billing.PurchaseCheckListener;

/**
 * The pro version's store connection: checks the subscriptions and offers the upgrade.
 */
public class FileExporter {

    private static final List<String> SKUS = Arrays.asList(Global.ITEM_SKU_1, Global.ITEM_SKU_2, Global.ITEM_SKU_3);

    private final Context context;
    private final BillingClient billingClient;

    public FileExporter(Context context) {
        this.context = context;
        this.billingClient = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> storePurchase(result, purchases))
                .enablePendingPurchases()
                .build();
    }

    /**
     * Tells the listener whether one of the subscriptions is owned, or the store's error.
     */
    public void checkPurchase(PurchaseCheckListener listener) {
        connect(() -> billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onPurchaseChecked(ownsSubscription(purchases));
            } else {
                listener.onBillingError(result.getDebugMessage());
            }
        }), listener::onBillingError);
    }

    /**
     * The upgrade prompt; Upgrade looks the subscriptions up in the store to buy one.
     */
    public void startPurchase() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.upgrade_title)
                .setMessage(R.string.upgrade_message)
                .setPositiveButton(R.string.upgrade, (dialog, which) -> connect(() -> billingClient.querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build(),
                        (result, details) -> {
                            if (details == null || details.isEmpty()) {
                                purchaseUnavailable(result.getDebugMessage());
                            }
                        }), this::purchaseUnavailable))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void release() {
        billingClient.endConnection();
    }

    private void connect(Runnable onReady, ErrorListener onError) {
        if (billingClient.isReady()) {
            onReady.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    onError.onError(result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                onError.onError(context.getString(R.string.purchase_unavailable));
            }
        });
    }

    private void storePurchase(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && ownsSubscription(purchases)) {
            AppUtils.getPreferences(context).edit().putBoolean("pref_is_in_app_purchase", true).apply();
        }
    }

    private void purchaseUnavailable(String error) {
        DebugLog.showMessage(context, context.getString(R.string.purchase_unavailable), true,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    private static boolean ownsSubscription(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            for (String sku : purchase.getSkus()) {
                if (SKUS.contains(sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    private interface ErrorListener {
        void onError(String error);
    }
}
