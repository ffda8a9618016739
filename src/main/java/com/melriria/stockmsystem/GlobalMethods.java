package com.melriria.stockmsystem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Helpers shared by the screens: a product's stock and the product image's bytes.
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
}
