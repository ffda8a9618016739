/*
 * Inserts one sale row built by values, then reads the product's stock after the insert. The
 * callback gets the status, the sale's quantity, that stock and the new row id on the main thread.
 * values is also used by SalesUpdateTask, so creating and updating a sale write the same columns.
 */
package salestasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.SalesDetail;
import com.melriria.stockmsystem.util.AppUtils;

import callbacks.SalesResultCallback;

/**
 * Records a new sale. execute().
 */
public class SalesCreateTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final SalesResultCallback callback;
    private final SalesDetail sale;
    /**
     * Stays 0.0 unless the insert succeeds and the stock lookup returns.
     */
    private Double availableQuantity = 0.0;
    /**
     * Row id of the inserted sale; stays 0 when the insert fails or throws.
     */
    private int newOrderId;

    public SalesCreateTask(Context context, SalesResultCallback callback, SalesDetail sale) {
        this.context = context;
        this.callback = callback;
        this.sale = sale;
    }

    /**
     * The sale's columns, as both the insert and the update write them.
     */
    static ContentValues values(SalesDetail sale) {
        ContentValues product = new ContentValues();
        product.put(Global.SALES_PRODUCT_SR_NO, sale.getSal_pro_sr_no());
        product.put(Global.SALES_CUSTOMER_SR_NO, sale.getSal_customer_sr_no());
        product.put(Global.SALES_PRODUCT_QUANTITY, sale.getSal_pro_quantity());
        // The date is stored as text in DATABASE_DATE_FORMAT. SalesOrderDetailTask.read parses it
        // back with the same format, and the list filters compare this text with BETWEEN.
        product.put(Global.SALES_DATE, Global.DATABASE_DATE_FORMAT.format(sale.getSal_date()));
        product.put(Global.SALES_PRODUCT_PRICE, sale.getSal_pro_price());
        product.put(Global.SALES_TYPE, sale.getSal_type());
        return product;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the result is
            // checked before it is used as an id.
            long id = db.insert(Global.SALES_TABLE, null, values(sale));
            if (id >= 1) {
                newOrderId = (int) id;
                // Read after the insert, so the returned stock already counts this sale.
                availableQuantity = (double) GlobalMethods.getQuantity(context, sale.getSal_pro_sr_no());
            } else {
                error = context.getString(R.string.data_base_error_message);
            }
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String status) {
        AppUtils.hideProgress();
        // Argument order is the sale's quantity first, then the stock, then the new id.
        callback.onSaleCreated(status, sale.getSal_pro_quantity(), availableQuantity, newOrderId);
    }
}
