/*
 * Builds one StockOnHandDetail per month of the chosen year by running four SUM queries per month
 * over the purchase and sales tables joined to the product. doInBackground reads the year and
 * product from the Activity's intent, fills rows and returns an error string. onPostExecute hides
 * the progress and passes that string and rows to StockLedgerCallback.onLedgerLoaded. The context
 * must therefore be an Activity carrying those extras; otherwise the cast or the extras lookup
 * throws, and its message is reported as the error.
 */
package stocktask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.Model.StockOnHandDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stocklistener.StockLedgerCallback;

/**
 * The stock ledger of one product for one year, month by month up to the current month: opening
 * stock, purchases, sales and closing stock. The product (Constants.EXTRA_SR_NO) and the year
 * (Constants.EXTRA_FILTER) are the extras of the screen's intent. execute().
 */
public class StockLedgerTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final StockLedgerCallback listener;
    /**
     * Filled on the background thread and read in onPostExecute; after a failure it keeps the
     * months completed before it.
     */
    private final List<StockOnHandDetail> rows = new ArrayList<>();

    public StockLedgerTask(Context context, StockLedgerCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        try {
            Bundle extras = ((Activity) context).getIntent().getExtras();
            String year = extras.getString(Constants.EXTRA_FILTER, "");
            String productId = extras.getString(Constants.EXTRA_SR_NO, "");
            // The opening queries count every movement in months before date (<); the other two
            // count only date's own month (=).
            String openingPurchaseQuery = "SELECT sum( pur." + Global.PURCHASE_PRODUCT_QUANTITY + ") as " + Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE + ") < ? And p." + Global.PRODUCT_SR_NO + " = ?";
            String openingSalesQuery = "SELECT sum( sal." + Global.SALES_PRODUCT_QUANTITY + ") as " + Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.SALES_TABLE + " sal on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', sal." + Global.SALES_DATE + ") < ? And p." + Global.PRODUCT_SR_NO + " = ?";
            String purchaseQuery = "SELECT sum( pur." + Global.PURCHASE_PRODUCT_QUANTITY + ") as " + Global.PURCHASE_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.PURCHASE_TABLE + " pur on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', pur." + Global.PURCHASE_DATE + ") = ? And p." + Global.PRODUCT_SR_NO + " = ?";
            String salesQuery = "SELECT sum( sal." + Global.SALES_PRODUCT_QUANTITY + ") as " + Global.SALES_PRODUCT_QUANTITY + " FROM " + Global.PRODUCT_TABLE + " p  INNER JOIN " + Global.SALES_TABLE + " sal on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO + " WHERE strftime('%Y-%m', sal." + Global.SALES_DATE + ") = ? And p." + Global.PRODUCT_SR_NO + " = ?";
            // Formatting and reparsing today drops whatever DATABASE_DATE_FORMAT does not hold, so
            // today is compared at the same precision as the month starts parsed below.
            Date today = Global.DATABASE_DATE_FORMAT.parse(Global.DATABASE_DATE_FORMAT.format(new Date()));
            for (int i = 1; i <= 12; i++) {
                // Padding gives "03" for March, so date is "2023-03", like strftime's '%Y-%m'
                // output; "2023-3" would never equal it, and as strings "2023-10" < "2023-9" would
                // hold.
                String month = i <= 9 ? "0" + i : i + "";
                String date = year + "-" + month;
                // Months after the current date are not listed.
                if (Global.DATABASE_DATE_FORMAT.parse(date + "-1").after(today)) {
                    break;
                }
                String[] args = new String[]{date, productId};
                // Example: 20 bought and 8 sold before March gives an opening of 12; with 5 bought
                // and 3 sold in March, the closing is 14. April's opening, summed over all earlier
                // months, is that same 14.
                long openingStock = sum(db, openingPurchaseQuery, args) - sum(db, openingSalesQuery, args);
                long purchases = sum(db, purchaseQuery, args);
                long sales = sum(db, salesQuery, args);
                StockOnHandDetail row = new StockOnHandDetail();
                row.setMonth(month);
                row.setOpening_stock(openingStock);
                row.setTotal_purchase(purchases);
                row.setTotal_sales(sales);
                row.setStock_on_hand(openingStock + purchases - sales);
                rows.add(row);
            }
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    /**
     * The one sum the query gives; 0 when no row matches.
     */
    private static long sum(SQLiteDatabase db, String query, String[] args) {
        // Try-with-resources closes each cursor before the next query runs, and before db is
        // closed in doInBackground's finally.
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        listener.onLedgerLoaded(error, rows);
    }
}
