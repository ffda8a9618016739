/*
 * Fetches one active sale by id, with its product and customer names joined, and then reads the
 * product's current stock. read decodes one joined row and is also used by SalesOrderLoadTask for
 * each row of a page. Results are kept in fields that onPostExecute passes to the callback on the
 * main thread.
 */
package salestasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.SalesOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;

import java.text.ParseException;

import callbacks.SalesOrderDetailCallback;

/**
 * Loads one active sale with its product and customer names, its product's stock (which already
 * counts this sale out) and its own quantity, for editing. execute("").
 */
public class SalesOrderDetailTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final SalesOrderDetailCallback callback;
    private final int orderId;
    /**
     * Stays null when the sale is not found or the query fails.
     */
    private SalesOrderDetail order;
    /**
     * Both stay 0.0 unless the row is found.
     */
    private Double availableQuantity = 0.0, quantity = 0.0;

    public SalesOrderDetailTask(Context context, SalesOrderDetailCallback callback, int orderId) {
        this.context = context;
        this.callback = callback;
        this.orderId = orderId;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // The INNER JOINs drop a sale whose product or customer row is missing, so such a sale
            // is reported as not found.
            String query = "SELECT p." + Global.PRODUCT_NAME
                    + ", c." + Global.CUSTOMER_NAME + ", sal.* From " + Global.SALES_TABLE + " sal  INNER JOIN " + Global.PRODUCT_TABLE + " p on sal." + Global.SALES_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO
                    + " INNER JOIN " + Global.CUSTOMER_TABLE + " c on sal." + Global.SALES_CUSTOMER_SR_NO + " = c." + Global.CUSTOMER_SR_NO
                    + " WHERE sal." + Global.SALES_STATUS + " = 1 AND " + Global.SALES_ORDER_SR_NO + " = " + orderId;
            try (Cursor c = db.rawQuery(query, null)) {
                // No row means no sale with this id, or one whose status is not 1.
                if (c.moveToFirst()) {
                    order = read(c);
                    availableQuantity = (double) GlobalMethods.getQuantity(context, order.getSal_pro_sr_no());
                    quantity = order.getSal_pro_quantity();
                } else {
                    error = context.getString(R.string.sale_not_found);
                }
            }
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    /**
     * The sale of the cursor's row (sales_table joined with product and customer names).
     */
    static SalesOrderDetail read(Cursor c) throws ParseException {
        SalesOrderDetail order = new SalesOrderDetail();
        double quantity = c.getDouble(c.getColumnIndexOrThrow(Global.SALES_PRODUCT_QUANTITY));
        Double price = c.getDouble(c.getColumnIndexOrThrow(Global.SALES_PRODUCT_PRICE));
        order.setSal_order_sr_no(c.getString(c.getColumnIndexOrThrow(Global.SALES_ORDER_SR_NO)));
        order.setSal_pro_sr_no(c.getString(c.getColumnIndexOrThrow(Global.SALES_PRODUCT_SR_NO)));
        order.setSal_customer_sr_no(c.getString(c.getColumnIndexOrThrow(Global.SALES_CUSTOMER_SR_NO)));
        order.setSal_date(Global.DATABASE_DATE_FORMAT.parse(c.getString(c.getColumnIndexOrThrow(Global.SALES_DATE))));
        order.setPro_name(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_NAME)));
        order.setSal_pro_quantity(quantity);
        order.setSal_pro_price(price);
        // The total is computed here and not read from a column, e.g. a quantity of 3 at a price
        // of 12.5 gives 37.5.
        order.setTotal_amount(quantity * price);
        order.setCustomer_name(c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_NAME)));
        order.setSal_type(c.getInt(c.getColumnIndexOrThrow(Global.SALES_TYPE)));
        return order;
    }

    @Override
    protected void onPostExecute(String status) {
        AppUtils.hideProgress();
        callback.onOrderDetailLoaded(status, order, availableQuantity, quantity);
    }
}
