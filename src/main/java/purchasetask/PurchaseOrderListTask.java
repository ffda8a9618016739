/*
 * Builds a paged query over active purchases joined to their product and vendor names, runs it off
 * the main thread and hands the decoded rows to the listener. The filters come from extras on the
 * hosting activity's intent, so the context must be an Activity. Each extra that is present adds
 * one AND clause and appends its bound values, in the same order as its placeholders. Rows are
 * decoded by PurchaseOrderDetailTask.read. onPostExecute hides the progress indicator and tells
 * the listener whether this page was the last.
 */
package purchasetask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;
import com.melriria.stockmsystem.util.Constants;

import java.util.ArrayList;
import java.util.List;

import purchaselisteners.PurchaseOrderListCallback;

/**
 * A page of twenty active purchase orders from the offset, by date (newest first unless the
 * screen's intent asks for ASC), narrowed by the filters the refine screen put in the intent:
 * product, vendor, date range and type. execute(offset).
 */
public class PurchaseOrderListTask extends AsyncTask<String, Void, String> {
    /**
     * Rows per page, and also the last-page test: a page shorter than this ends the list, e.g. 13
     * rows at offset 40. A full page of exactly 20 leaves the test false, so one more call returns
     * an empty page, and that page ends the list.
     */
    static final int PAGE_SIZE = 20;

    private final Context context;
    private final PurchaseOrderListCallback listener;
    /**
     * Passed back to the listener unchanged with the page; nothing else in this class reads it.
     */
    private final boolean flag;
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs afterwards.
     * It stays empty when the query fails, so the listener then gets an empty list together with
     * the error.
     */
    private final List<PurchaseOrderDetail> orders = new ArrayList<>();

    public PurchaseOrderListTask(Context context, PurchaseOrderListCallback listener, boolean flag) {
        this.context = context;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    protected String doInBackground(String... params) {
        // The cast comes before the try, so a context that is not an Activity throws here instead
        // of becoming an error string.
        Intent intent = ((Activity) context).getIntent();
        // An empty string means success; any other value is the error text passed to the listener.
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            List<String> args = new ArrayList<>();
            String query = "SELECT p." + Global.PRODUCT_NAME + " ,v." + Global.VENDOR_NAME + ", pur.* From "
                    + Global.PURCHASE_TABLE + " pur  INNER JOIN " + Global.PRODUCT_TABLE
                    + " p on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO
                    + " INNER JOIN " + Global.VENDOR_TABLE
                    + " v on pur." + Global.PURCHASE_VENDOR_SR_NO
                    + " = v." + Global.VENDOR_SR_NO + " WHERE " + "pur." + Global.PURCHASE_STATUS
                    + " = 1 ";
            if (intent.hasExtra(Constants.EXTRA_PRODUCT_SR_NO)) {
                query = query + " And " + "pur." + Global.PURCHASE_PRODUCT_SR_NO + " = ?";
                args.add(intent.getStringExtra(Constants.EXTRA_PRODUCT_SR_NO));
            }
            if (intent.hasExtra(Constants.EXTRA_VENDOR_SR_NO)) {
                query = query + " And " + "pur." + Global.PURCHASE_VENDOR_SR_NO + " = ?";
                args.add(intent.getStringExtra(Constants.EXTRA_VENDOR_SR_NO));
            }
            // The from-date extra alone switches the range on, so the to-date must be put with it.
            // BETWEEN compares the stored text inclusively, so both bounds must use the column's
            // stored date format to order correctly.
            if (intent.hasExtra(Constants.EXTRA_FROM_DATE)) {
                query = query + " And " + "pur." + Global.PURCHASE_DATE + " BETWEEN ? And ?";
                args.add(intent.getStringExtra(Constants.EXTRA_FROM_DATE));
                args.add(intent.getStringExtra(Constants.EXTRA_TO_DATE));
            }
            if (intent.hasExtra(Constants.EXTRA_FILTER)) {
                query = query + " And " + "pur." + Global.PURCHASE_TYPE + " = ?";
                args.add(intent.getStringExtra(Constants.EXTRA_FILTER));
            }
            // Only the literal keywords ASC or DESC reach the SQL. Any other value, or a missing
            // extra, gives DESC.
            String sortOrder = "ASC".equalsIgnoreCase(intent.getStringExtra(Constants.EXTRA_SORT_ORDER)) ? "ASC" : "DESC";
            // params[0] is the row offset, e.g. execute("40") returns rows 41 to 60. A value that
            // is not a number throws NumberFormatException, which is caught below and reported as
            // the error.
            query = query + " ORDER BY " + " " + Global.PURCHASE_DATE +
                    " " + sortOrder + " LIMIT " + PAGE_SIZE + " OFFSET " + Integer.parseInt(params[0]);
            // The arguments bind in the order they were added, which matches the order of the ?
            // placeholders. The cursor closes before db.close in finally.
            try (Cursor c = db.rawQuery(query, args.toArray(new String[0]))) {
                while (c.moveToNext()) {
                    orders.add(PurchaseOrderDetailTask.read(c));
                }
            }
        } catch (Exception e) {
            // A null or empty exception message becomes "error", so a failure is never reported as
            // the empty success string.
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        // Runs on the main thread after doInBackground, with the page, the last-page test and the
        // flag.
        listener.onPurchaseOrdersLoaded(error, orders, orders.size() < PAGE_SIZE, flag);
    }
}
