/*
 * Overwrites one sale row in the background with the columns from SalesCreateTask.values, then
 * reads the product's resulting stock. The callback gets the status, the sale's quantity and that
 * stock on the main thread, and an empty status means success.
 */
package salestasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.SalesDetail;
import com.melriria.stockmsystem.util.AppUtils;

import callbacks.SalesResultCallback;

/**
 * Rewrites an existing sale. execute().
 */
public class SalesUpdateTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final SalesResultCallback callback;
    private final SalesDetail sale;
    private final int orderId;
    /**
     * Stays 0.0 if the update or the stock lookup throws.
     */
    private Double availableQuantity = 0.0;

    public SalesUpdateTask(Context context, SalesResultCallback callback, SalesDetail sale, int orderId) {
        this.context = context;
        this.callback = callback;
        this.sale = sale;
        this.orderId = orderId;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // The row is chosen by orderId, which is written into the WHERE clause, so whereArgs
            // is null.
            db.update(Global.SALES_TABLE, SalesCreateTask.values(sale), Global.SALES_ORDER_SR_NO + "=" + orderId, null);
            // Read after the update, so the stock reflects the sale's new quantity.
            availableQuantity = (double) GlobalMethods.getQuantity(context, sale.getSal_pro_sr_no());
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
        callback.onSaleUpdated(status, sale.getSal_pro_quantity(), availableQuantity);
    }
}
