/*
 * Wraps one BillingClient that connects lazily: checkPurchase and the upgrade prompt both go
 * through connect, which runs their store query at once when the client is ready and otherwise
 * after setup succeeds. Pro status lives in the preference pref_is_in_app_purchase, which only
 * storePurchase sets, to true, and which export reads to choose between the file-name dialog and
 * the upgrade prompt. checkPurchase reports ownership to its listener but stores nothing. Call
 * release when finished to end the store connection.
 */
package com.melriria.stockmsystem.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import billing.PurchaseCheckListener;

/**
 * The pro version's store connection: checks the subscriptions, offers the upgrade and, for the
 * pro version, makes the files that reports are exported to.
 */
public class FileExporter {

    /**
     * Owning any one of these three subscriptions counts as the pro version.
     */
    private static final List<String> SKUS = Arrays.asList(Global.ITEM_SKU_1, Global.ITEM_SKU_2, Global.ITEM_SKU_3);

    private final Context context;
    private final BillingClient billingClient;

    public FileExporter(Context context) {
        this.context = context;
        // Purchase updates from the store reach storePurchase through this listener.
        this.billingClient = BillingClient.newBuilder(context)
                .setListener((result, purchases) -> storePurchase(result, purchases))
                .enablePendingPurchases()
                .build();
    }

    /**
     * Tells the listener whether one of the subscriptions is owned, or the store's error.
     */
    public void checkPurchase(PurchaseCheckListener listener) {
        // Only subscriptions are queried, so one-time products never count as ownership.
        connect(() -> billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // For example, purchases whose SKUs include ITEM_SKU_2 report true, and an empty
                // list reports false.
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
        // The builder uses the stored context, so it must be able to show a dialog, as an
        // activity's context can.
        new AlertDialog.Builder(context)
                .setTitle(R.string.upgrade_title)
                .setMessage(R.string.upgrade_message)
                .setPositiveButton(R.string.upgrade, (dialog, which) -> connect(() -> billingClient.querySkuDetailsAsync(
                        SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build(),
                        (result, details) -> {
                            // A null or empty details list shows the purchase-unavailable toast.
                            if (details == null || details.isEmpty()) {
                                purchaseUnavailable(result.getDebugMessage());
                            }
                        }), this::purchaseUnavailable))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * With the pro version, asks for a file name and hands the new file
     * (export folder/reportName/name.xls) to the target; without it, offers the upgrade.
     */
    public void export(String reportName, ExportTarget target) {
        // The default of false keeps export locked until storePurchase has written true.
        if (!AppUtils.getPreferences(context).getBoolean("pref_is_in_app_purchase", false)) {
            startPurchase();
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.renamexlsfilelayout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        EditText nameInput = dialog.findViewById(R.id.edt_xlsfile_name);
        nameInput.setText("filename");
        dialog.findViewById(R.id.btn_cancel_saving).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_save_xlsfile).setOnClickListener(v -> {
            // Trimmed, so "  March " becomes "March" and the file is export
            // folder/reportName/March.xls.
            String name = nameInput.getText().toString().trim();
            File folder = new File(getExportFolder(context), reportName);
            File file = new File(folder, name + ".xls");
            // An empty name keeps the dialog open with an error instead of creating a file called
            // ".xls".
            if (name.isEmpty()) {
                nameInput.setError(context.getString(R.string.xlsfilename));
            } else if (file.exists()) {
                nameInput.setError(context.getString(R.string.xlsfileexist));
            } else {
                // Creates the export folder and the report folder together, so the target can
                // write the file directly.
                folder.mkdirs();
                dialog.dismiss();
                // The dialog closes before the target runs, so the target may open its own
                // dialogs.
                target.deliver(file, name);
            }
        });
        dialog.show();
    }

    /**
     * The folder that holds one folder of exported files per report.
     */
    public static File getExportFolder(Context context) {
        // App-specific external storage, deleted along with the app.
        return new File(context.getExternalFilesDir(null), Global.XLS_FOLDER_NAME);
    }

    public void release() {
        billingClient.endConnection();
    }

    /**
     * Runs onReady at once if the client is connected; otherwise it starts a connection and runs
     * onReady only after setup reports OK.
     */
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
                // A disconnect can also arrive after onReady has already run, so onError may fire
                // later for the same call.
                onError.onError(context.getString(R.string.purchase_unavailable));
            }
        });
    }

    /**
     * Only writes true; a failed or cancelled result leaves the stored flag unchanged, and nothing
     * here sets it back to false.
     */
    private void storePurchase(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && ownsSubscription(purchases)) {
            AppUtils.getPreferences(context).edit().putBoolean("pref_is_in_app_purchase", true).apply();
        }
    }

    /**
     * Always shows the same long toast, whatever error was passed.
     */
    private void purchaseUnavailable(String error) {
        DebugLog.showMessage(context, context.getString(R.string.purchase_unavailable), true,
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Returns true at the first SKU found in SKUS; a purchase that lists several SKUs needs only
     * one match.
     */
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

    /**
     * Receives the file an export is to be written to.
     */
    public interface ExportTarget {
        /**
         * name is the trimmed name the user typed, without the ".xls" ending.
         */
        void deliver(File file, String name);
    }

    /**
     * Receives the store's debug message, or the purchase-unavailable text after a disconnect.
     */
    private interface ErrorListener {
        void onError(String error);
    }
}
