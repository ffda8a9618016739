/*
 * Overwrites one purchase row in the background, using the same columns PurchaseCreateTask.values
 * builds for an insert. It then reads the product's resulting stock, so the listener can compare
 * that stock with this purchase's quantity. Errors are caught and passed to the listener as a
 * message, and an empty string means success.
 */
package purchasetask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.model.PurchaseDetail;
import com.melriria.stockmsystem.util.AppUtils;

import purchaselisteners.PurchaseResultListener;

/**
 * Rewrites an existing purchase. execute().
 */
public class PurchaseUpdateTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final PurchaseResultListener listener;
    private final PurchaseDetail purchase;
    private final int purchaseId;
    /**
     * Stays 0.0 if the update or the stock lookup throws.
     */
    private Double totalQuantity = 0.0;

    public PurchaseUpdateTask(Context context, PurchaseResultListener listener, PurchaseDetail purchase, int purchaseId) {
        this.context = context;
        this.listener = listener;
        this.purchase = purchase;
        this.purchaseId = purchaseId;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // The row is chosen by purchaseId, which is written into the WHERE clause, so
            // whereArgs is null.
            db.update(Global.PURCHASE_TABLE, PurchaseCreateTask.values(purchase), Global.PURCHASE_ORDER_SR_NO + "=" + purchaseId, null);
            // Read after the update, so the stock reflects the rewritten quantity.
            totalQuantity = (double) GlobalMethods.getQuantity(context, purchase.getPur_pro_sr_no());
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        // The fourth argument is always the empty string here.
        listener.onPurchaseUpdated(error, totalQuantity, purchase.getPur_pro_quantity(), "");
    }
}
