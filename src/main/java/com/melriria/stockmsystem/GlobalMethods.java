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
     * Shows msg to the user and logs it.
     */
    public static void Log(Context context, String msg) {
        Log(context, msg, msg);
    }

    /**
     * Loads the banner of the screen's layout (@id/adView).
     */
    public static void AddingAdmobBanner(Activity activity) {
        AddingAdmobBanner(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * Loads the banner (@id/adView) found in root.
     */
    public static void AddingAdmobBanner(Context context, View root) {
        AdView adView = root.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Now as text fit for a file name, e.g. 2024-03-05_14-30-00.
     */
    public static String GetCurrentDateTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * The default product image, for a product saved without one.
     */
    public static android.net.Uri GetDrawableToUri(Context context) {
        return AppUtils.createImageUri(context);
    }

    /**
     * A copy of bitmap with corners rounded by radius dp; each flag set keeps that corner square
     * (top left, top right, bottom left, bottom right).
     */
    public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int radius, boolean squareTL, boolean squareTR,
                                                boolean squareBL, boolean squareBR) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float r = radius * context.getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(output);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, w, h), r, r, paint);
        if (squareTL) canvas.drawRect(0, 0, w / 2f, h / 2f, paint);
        if (squareTR) canvas.drawRect(w / 2f, 0, w, h / 2f, paint);
        if (squareBL) canvas.drawRect(0, h / 2f, w / 2f, h, paint);
        if (squareBR) canvas.drawRect(w / 2f, h / 2f, w, h, paint);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Saves a product's image as a picture file named by its serial number.
     */
    public static void saveToInternalStorage(Activity activity, Bitmap bitmap, String proSrNo) {
        AppUtils.saveProductImage(activity, bitmap, proSrNo);
    }

    /**
     * Offers a product's image to other apps.
     */
    public static void shareBitmap(Context context, Bitmap bitmap, String proSrNo) {
        String uri = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "product_" + proSrNo, null);
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("image/*");
        if (uri != null) intent.putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.parse(uri));
        context.startActivity(android.content.Intent.createChooser(intent, null));
    }

    /**
     * A progress dialog that can be cancelled, not yet shown.
     */
    public static ProgressDialog Processbardisplaycancelable(Context context) {
        ProgressDialog dialog = Processbardisplay(context);
        dialog.setCancelable(true);
        return dialog;
    }
}
