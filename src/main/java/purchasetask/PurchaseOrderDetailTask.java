/*
 * Loads one purchase for editing on a worker thread. A joined query finds the active purchase with
 * its product and vendor names, and read turns that row into a PurchaseOrderDetail.
 * GlobalMethods.getQuantity supplies the product's stock. onPostExecute hides the progress
 * indicator and passes the error text or "", the order, the stock and the purchase's own quantity
 * to the callback.
 */
package purchasetask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.PurchaseOrderDetail;
import com.melriria.stockmsystem.util.AppUtils;

import java.text.ParseException;

import purchaselisteners.PurchaseOrderDetailCallback;

/**
 * Loads one active purchase with its product and vendor names, its product's stock and its own
 * quantity, for editing. execute("").
 */
public class PurchaseOrderDetailTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final PurchaseOrderDetailCallback listener;
    private final int purchaseId;
    /**
     * Stays null until a row is found, so the callback gets null along with any error.
     */
    private PurchaseOrderDetail order;
    /**
     * Both stay 0.0 when the purchase is not found or loading fails.
     */
    private Double stockQuantity = 0.0, totalQuantity = 0.0;

    public PurchaseOrderDetailTask(Context context, PurchaseOrderDetailCallback listener, int purchaseId) {
        this.context = context;
        this.listener = listener;
        this.purchaseId = purchaseId;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // The inner joins drop a purchase whose product or vendor row is gone. Such a purchase
            // is reported as not found, just like an inactive or unknown id.
            String query = "SELECT p." + Global.PRODUCT_NAME + ", v." + Global.VENDOR_NAME + ", pur.* From " + Global.PURCHASE_TABLE + " pur " +
                    " INNER JOIN " + Global.PRODUCT_TABLE + " p on pur." + Global.PURCHASE_PRODUCT_SR_NO + " = p." + Global.PRODUCT_SR_NO +
                    " INNER JOIN " + Global.VENDOR_TABLE + " v on pur." + Global.PURCHASE_VENDOR_SR_NO + " = v." + Global.VENDOR_SR_NO +
                    " WHERE pur." + Global.PURCHASE_STATUS + " = 1" +
                    " AND " + Global.PURCHASE_ORDER_SR_NO + " = " + purchaseId;
            try (Cursor c = db.rawQuery(query, null)) {
                // Only the first row is used.
                if (c.moveToFirst()) {
                    order = read(c);
                    // The stock is looked up after read, by the product number stored on the
                    // purchase.
                    stockQuantity = (double) GlobalMethods.getQuantity(context, order.getPur_pro_sr_no());
                    totalQuantity = order.getPur_pro_quantity();
                } else {
                    error = context.getString(R.string.purchase_not_found);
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
     * The purchase of the cursor's row (purchase_table joined with product and vendor names).
     */
    static PurchaseOrderDetail read(Cursor c) throws ParseException {
        PurchaseOrderDetail order = new PurchaseOrderDetail();
        // Quantity and price are read once and reused for the total. For example, 2.5 at 40.0
        // gives a total amount of 100.0.
        double quantity = c.getDouble(c.getColumnIndexOrThrow(Global.PURCHASE_PRODUCT_QUANTITY));
        Double price = c.getDouble(c.getColumnIndexOrThrow(Global.PURCHASE_PRODUCT_PRICE));
        order.setPur_order_sr_no(c.getString(c.getColumnIndexOrThrow(Global.PURCHASE_ORDER_SR_NO)));
        order.setPur_pro_sr_no(c.getString(c.getColumnIndexOrThrow(Global.PURCHASE_PRODUCT_SR_NO)));
        order.setPur_vendor_sr_no(c.getString(c.getColumnIndexOrThrow(Global.PURCHASE_VENDOR_SR_NO)));
        // A date not in DATABASE_DATE_FORMAT throws ParseException, which doInBackground reports
        // as the error.
        order.setPur_date(Global.DATABASE_DATE_FORMAT.parse(c.getString(c.getColumnIndexOrThrow(Global.PURCHASE_DATE))));
        order.setPro_name(c.getString(c.getColumnIndexOrThrow(Global.PRODUCT_NAME)));
        order.setPur_pro_quantity(quantity);
        order.setPur_pro_price(price);
        order.setTotal_amount(quantity * price);
        order.setVendor_name(c.getString(c.getColumnIndexOrThrow(Global.VENDOR_NAME)));
        order.setPur_type(c.getInt(c.getColumnIndexOrThrow(Global.PURCHASE_TYPE)));
        return order;
    }

    @Override
    protected void onPostExecute(String error) {
        // Hidden before the callback runs, on success and on failure.
        AppUtils.hideProgress();
        listener.onPurchaseOrderLoaded(error, order, stockQuantity, totalQuantity);
    }
}
