/*
 * Builds a paged query over active sales joined to their product and customer names, runs it off
 * the main thread and hands the decoded rows to the callback. The filters come from extras on the
 * hosting activity's intent, so the context must be an Activity. Each extra that is present adds
 * one AND clause and appends its bound values, in placeholder order. Rows are decoded by
 * SalesOrderDetailTask.read. onPostExecute hides the progress indicator and reports whether this
 * page was the last.
 */
package salestasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;

import java.util.ArrayList;
import java.util.List;

import callbacks.SalesOrderListCallback;

/**
 * A page of twenty active sales orders from the offset, by date (newest first unless the screen's
 * intent asks for ASC), narrowed by the filters the refine screen put in the intent: product,
 * customer, date range and type. execute(offset).
 */
public class SalesOrderLoadTask extends AsyncTask<String, Void, String> {
    /**
     * Rows per page, and also the last-page test: a page shorter than this ends the list. A full
     * page of exactly 20 leads to one more call, which returns an empty page and so ends the list.
     */
    static final int PAGE_SIZE = 20;

    private final Context context;
    private final SalesOrderListCallback callback;
    /**
     * Passed back to the callback unchanged with the page; nothing else in this class reads it.
     */
    private final boolean flag;
    /**
     * Filled in the background and read in onPostExecute. It stays empty when the query fails.
     */
    private final List<SalesOrderDetail> orders = new ArrayList<>();

    public SalesOrderLoadTask(Context context, SalesOrderListCallback callback, boolean flag) {
        this.context = context;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    protected String doInBackground(String... params) {
        // The cast comes before the try, so a context that is not an Activity throws here instead
        // of becoming an error string.
        Intent intent = ((Activity) context).getIntent();
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            String query = "SELECT p." + Global.PRODUCT_NAME + " ," +
                    "c." + Global.CUSTOMER_NAME + ", sal.* " +
                    "From " + Global.SALES_TABLE + " sal  INNER JOIN " + Global.PRODUCT_TABLE
                    + " p on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO +
                    " INNER JOIN " + Global.CUSTOMER_TABLE + " c on sal." + Global.SALES_CUSTOMER_SR_NO + " = c." + Global.CUSTOMER_SR_NO +
                    " WHERE sal." + Global.SALES_STATUS + " = 1 ";
            List<String> args = new ArrayList<>();
            if (intent.hasExtra(Constants.EXTRA_PRODUCT_SR_NO)) {
                query += " And sal." + Global.SALES_PRODUCT_SR_NO + " = ?";
                args.add(intent.getStringExtra(Constants.EXTRA_PRODUCT_SR_NO));
            }
            if (intent.hasExtra(Constants.EXTRA_CUSTOMER_SR_NO)) {
                query += " And sal." + Global.SALES_CUSTOMER_SR_NO + " = ?";
                args.add(intent.getStringExtra(Constants.EXTRA_CUSTOMER_SR_NO));
            }
            // The from-date extra alone switches the range on, so the to-date must be put with it.
            // BETWEEN compares the stored date text inclusively.
            if (intent.hasExtra(Constants.EXTRA_FROM_DATE)) {
                query += " And sal." + Global.SALES_DATE + " BETWEEN ? And ?";
                args.add(intent.getStringExtra(Constants.EXTRA_FROM_DATE));
                args.add(intent.getStringExtra(Constants.EXTRA_TO_DATE));
            }
            if (intent.hasExtra(Constants.EXTRA_FILTER)) {
                query += " And sal." + Global.SALES_TYPE + " = ?";
                args.add(intent.getStringExtra(Constants.EXTRA_FILTER));
            }
            // Only the literal keywords ASC or DESC reach the SQL. A missing or other value gives
            // DESC.
            String sortOrder = "ASC".equalsIgnoreCase(intent.getStringExtra(Constants.EXTRA_SORT_ORDER)) ? "ASC" : "DESC";
            // params[0] is the row offset, e.g. "20" returns rows 21 to 40. A value that is not a
            // number throws, is caught below and is reported as the error.
            query += " ORDER BY  " + Global.SALES_DATE + " " + sortOrder + " LIMIT " + PAGE_SIZE + " OFFSET " + Integer.parseInt(params[0]);
            // The arguments bind in the order they were added, which matches the ? placeholders.
            // The cursor closes before the database does.
            try (Cursor c = db.rawQuery(query, args.toArray(new String[0]))) {
                while (c.moveToNext()) {
                    orders.add(SalesOrderDetailTask.read(c));
                }
            }
        } catch (Exception e) {
            // A null or empty exception message becomes "error", so a failure never reads as
            // success.
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String status) {
        AppUtils.hideProgress();
        // Runs on the main thread with the page, the last-page test and the flag.
        callback.onOrdersLoaded(status, orders, orders.size() < PAGE_SIZE, flag);
    }
}
