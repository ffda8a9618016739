/*
 * Writes value into one product row's PRODUCT_IS_ALERT column in the background. It reports
 * through ProductDeleteListener.onProductRemoved, passing the error string, the unchanged list
 * position and the number of rows updated.
 */
package tasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;

import listeners.ProductDeleteListener;

/**
 * Sets a product's low-stock alert to value (0 drops it from the low-stock list).
 */
public class LowStockAlertUpdateTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final ProductDeleteListener listener;
    private final int productSrNo;
    private final int position;
    private final int value;
    /**
     * Rows changed by the update; stays 0 when no row has that number or the update throws.
     */
    private int count = 0;

    public LowStockAlertUpdateTask(Context context, ProductDeleteListener listener, int productSrNo, int position, int value) {
        this.context = context;
        this.listener = listener;
        this.productSrNo = productSrNo;
        this.position = position;
        this.value = value;
    }

    @Override
    protected String doInBackground(Void... voids) {
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            ContentValues alert = new ContentValues();
            // LowStockCheckTask lists only products whose PRODUCT_IS_ALERT is 1, so any other
            // value takes the product off that list.
            alert.put(Global.PRODUCT_IS_ALERT, value);
            count = db.update(Global.PRODUCT_TABLE, alert, Global.PRODUCT_SR_NO + " = ?", new String[]{String.valueOf(productSrNo)});
            return "";
        } catch (Exception e) {
            return e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            // The finally runs after the return value is computed, so the database is closed on
            // both paths.
            db.close();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        listener.onProductRemoved(error, position, count);
    }
}
