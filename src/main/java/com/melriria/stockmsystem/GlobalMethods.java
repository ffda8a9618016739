package com.melriria.stockmsystem;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.DebugLog;
import com.melriria.stockmsystem.util.FileExporter;
import com.melriria.stockmsystem.util.IabHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Helpers shared by the screens: a product's stock, the product image's bytes, and the older
 * screens' messages, progress, amounts, ads, exported-file notice and upgrade offer.
 */
public class GlobalMethods {

    /**
     * The stock of a product: its active purchases' quantities less its active sales'.
     */
    public static long getQuantity(Context context, String productSrNo) {
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        String sql = "SELECT (SELECT IFNULL(SUM(" + Global.PURCHASE_PRODUCT_QUANTITY + "), 0) FROM " + Global.PURCHASE_TABLE
                + " WHERE " + Global.PURCHASE_PRODUCT_SR_NO + " = ? AND " + Global.PURCHASE_STATUS + " = 1) - (SELECT IFNULL(SUM("
                + Global.SALES_PRODUCT_QUANTITY + "), 0) FROM " + Global.SALES_TABLE + " WHERE " + Global.SALES_PRODUCT_SR_NO
                + " = ? AND " + Global.SALES_STATUS + " = 1)";
        try (Cursor cursor = db.rawQuery(sql, new String[]{productSrNo, productSrNo})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            db.close();
        }
    }

    public static Bitmap ByteToBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] ConvertBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static void Loge(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Shows msg to the user and logs detail.
     */
    public static void Log(Context context, String msg, String detail) {
        Loge(context.getClass().getSimpleName(), detail);
        DebugLog.showMessage(context, msg, true, Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * A progress dialog that can't be cancelled, not yet shown.
     */
    public static ProgressDialog Processbardisplay(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.please_wait));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * An amount in the currency chosen in the settings.
     */
    public static String GET_FORMATTER_CURRENCY(Context context, Double amount) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(context.getResources().getStringArray(R.array.currency_codes)[
                AppUtils.getPreferences(context).getInt(context.getString(R.string.sp_first_spinner), 0)]));
        return format.format(amount);
    }

    public static void AddingAdmobInterstitial(Context context, InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds an ad to a list row.
     */
    public static void AddingAdmobNetive(Context context, View itemView) {
        AdView adView = new AdView(context);
        ((ViewGroup) itemView).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A notification that the .xls file was written.
     */
    public static void SendNotificationOfXls(Context context, File file) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.default_notification_channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(file.getPath().hashCode(), new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.xlsgeneratedmessage))
                .setContentText(file.getPath())
                .setAutoCancel(true)
                .build());
    }

    public static boolean isConnectingToInternet(Context context) {
        return AppUtils.canCheckPurchase(context);
    }

    /**
     * Offers the pro version when no subscription is owned.
     */
    public static void PurchaseCustomDialog(Activity activity, IabHelper helper) {
        new FileExporter(activity).startPurchase();
    }

    /**
     * Shows msg to the user.
     */
    public static void Log(Context context, String msg) {
        DebugLog.showMessage(context, msg, true, Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * A progress dialog that can be cancelled, not yet shown.
     */
    public static ProgressDialog Processbardisplaycancelable(Context context) {
        ProgressDialog dialog = Processbardisplay(context);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Loads the banner ad of the screen's @id/adView.
     */
    public static void AddingAdmobBanner(Activity activity) {
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
