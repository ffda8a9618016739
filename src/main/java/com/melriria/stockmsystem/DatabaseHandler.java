/*
 * Builds the app's SQLite schema through SQLiteOpenHelper: the constructor hands the database name
 * and version from Global to the helper, and the framework calls onCreate the first time the
 * database is opened. onCreate runs one CREATE TABLE statement for each of seven tables, with
 * every table and column name read from Global's static fields. A changed name in Global therefore
 * only affects databases created afterwards. onUpgrade runs no statements, so raising the version
 * leaves existing tables unchanged.
 */
package com.melriria.stockmsystem;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHandler extends SQLiteOpenHelper{



    /**
     * The null cursor factory selects the default cursors; the file is only opened once
     * getReadableDatabase or getWritableDatabase is first called.
     */
    public DatabaseHandler(Context context) {
        super(context, Global.DATABASE_NAME, null, Global.DATABASE_VERSION);
        Log.e("in constructor","in constructor");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes pro_sr_no the rowid, so an insert that omits it gets the next
        // id; new products start with status 1 and both alert columns at 0.
        String CREATE_PRODUCT_TABLE = " CREATE TABLE " + Global.PRODUCT_TABLE + "( "
                + Global.PRODUCT_SR_NO + " INTEGER PRIMARY KEY,"
                + Global.PRODUCT_NAME + " VARCHAR,"
                + Global.PRODUCT_BARCODE + " VARCHAR,"
                + Global.PRODUCT_COLOR + " VARCHAR,"
                + Global.PRODUCT_SIZE + " VARCHAR,"
                + Global.PRODUCT_DESCRIPTION + " VARCHAR,"
                + Global.PRODUCT_IS_ALERT + " INTEGER DEFAULT 0,"
                + Global.PRODUCT_MIN_QUANTITY_ALERT + " INTEGER DEFAULT 0,"
                + Global.PRODUCT_STATUS + " INTEGER DEFAULT 1 )";

        String CREATE_VENDOR_TABLE = " CREATE TABLE " + Global.VENDOR_TABLE + "( "
                + Global.VENDOR_SR_NO + " INTEGER PRIMARY KEY,"
                + Global.VENDOR_NAME + " VARCHAR,"
                + Global.VENDOR_COMPANY_NAME + " VARCHAR,"
                + Global.VENDOR_ADDRESS + " VARCHAR,"
                + Global.VENDOR_MO_NO + " VARCHAR,"
                + Global.VENDOR_EMAIL_ID + " VARCHAR,"
                + Global.VENDOR_STATUS + " INTEGER DEFAULT 1 )";

        String CREATE_CUSTOMER_TABLE = " CREATE TABLE " + Global.CUSTOMER_TABLE + "( "
                + Global.CUSTOMER_SR_NO + " INTEGER PRIMARY KEY,"
                + Global.CUSTOMER_NAME + " VARCHAR,"
                + Global.CUSTOMER_COMPANY_NAME + " VARCHAR,"
                + Global.CUSTOMER_ADDRESS + " VARCHAR,"
                + Global.CUSTOMER_MO_NO + " VARCHAR,"
                + Global.CUSTOMER_EMAIL_ID + " VARCHAR,"
                + Global.CUSTOMER_STATUS + " INTEGER DEFAULT 1 )";

        // The product and vendor references are declared VARCHAR, which gives them TEXT affinity,
        // so ids stored here are kept as text even though the product and vendor keys are INTEGER.
        String CREATE_PURCHASE_TABLE = " CREATE TABLE " + Global.PURCHASE_TABLE + "( "
                + Global.PURCHASE_ORDER_SR_NO + " INTEGER PRIMARY KEY,"
                + Global.PURCHASE_PRODUCT_SR_NO + " VARCHAR,"
                + Global.PURCHASE_PRODUCT_QUANTITY + " INTEGER DEFAULT 0,"
                + Global.PURCHASE_PRODUCT_PRICE + " INTEGER DEFAULT 0,"
                + Global.PURCHASE_DATE + " DATE ,"
                + Global.PURCHASE_TYPE + " INTEGER,"
                + Global.PURCHASE_VENDOR_SR_NO + " VARCHAR,"
                + Global.PURCHASE_STATUS + " INTEGER DEFAULT 1 )";

        // Mirrors the purchase layout column for column, with a customer reference in place of the
        // vendor reference.
        String CREATE_SALES_TABLE = " CREATE TABLE " + Global.SALES_TABLE + "( "
                + Global.SALES_ORDER_SR_NO + " INTEGER PRIMARY KEY,"
                + Global.SALES_PRODUCT_SR_NO + " VARCHAR,"
                + Global.SALES_PRODUCT_QUANTITY + " INTEGER DEFAULT 0,"
                + Global.SALES_PRODUCT_PRICE + " INTEGER DEFAULT 0,"
                + Global.SALES_DATE + " DATE ,"
                + Global.SALES_TYPE + " INTEGER,"
                + Global.SALES_CUSTOMER_SR_NO + " VARCHAR,"
                + Global.SALES_STATUS + " INTEGER DEFAULT 1 )";

        String CREATE_EXPENSES_TABLE = " CREATE TABLE " + Global.EXPENSES_TABLE + "( "
                + Global.EXPENSES_SR_NO + " INTEGER PRIMARY KEY,"
                + Global.EXPENSES_TITLE + " VARCHAR,"
                + Global.EXPENSES_DESC + " VARCHAR,"
                + Global.EXPENSES_DATE + " DATE,"
                + Global.EXPENSES_AMOUNT + " INTEGER DEFAULT 0,"
                + Global.EXPENSES_STATUS + " INTEGER DEFAULT 1 )";

        // Has no primary key, so several image rows may carry the same product number.
        String CREATE_IMAGE_TABLE = " CREATE TABLE " + Global.IMAGE_TABLE + "( "
                + Global.IMAGE_PRO_SR_NO + " INTEGER,"
                + Global.PRODUCT_IMAGE + " BLOB )";

        // No table declares a foreign key, so the order of creation does not matter; the helper
        // runs onCreate in a transaction, so a failing statement rolls back the tables created
        // before it.
        db.execSQL(CREATE_PRODUCT_TABLE);
        db.execSQL(CREATE_VENDOR_TABLE);
        db.execSQL(CREATE_CUSTOMER_TABLE);
        db.execSQL(CREATE_PURCHASE_TABLE);
        db.execSQL(CREATE_SALES_TABLE);
        db.execSQL(CREATE_EXPENSES_TABLE);
        db.execSQL(CREATE_IMAGE_TABLE);
    }

    /**
     * Any change to the schema needs statements here as well as in onCreate, because onCreate
     * never runs again on an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
