/*
 * Inserts a purchase row on a worker thread, then reads the product's quantity through
 * GlobalMethods.getQuantity. onPostExecute hides the progress indicator and reports four things to
 * PurchaseResultListener: the error text, that quantity, the purchased quantity and the new row
 * id. The values helper builds the columns the update path also writes.
 */
package purchasetask;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.PurchaseDetail;
import com.melriria.stockmsystem.util.AppUtils;

import purchaselisteners.PurchaseResultListener;

/**
 * Records a new purchase. execute().
 */
public class PurchaseCreateTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final PurchaseResultListener listener;
    private final PurchaseDetail purchase;
    /**
     * Stays 0.0 unless the insert succeeds.
     */
    private Double totalQuantity = 0.0;
    /**
     * Stays 0 unless the insert returns a row id.
     */
    private int newPurchaseId;

    public PurchaseCreateTask(Context context, PurchaseResultListener listener, PurchaseDetail purchase) {
        this.context = context;
        this.listener = listener;
        this.purchase = purchase;
    }

    /**
     * The purchase's columns, as both the insert and the update write them.
     */
    static ContentValues values(PurchaseDetail purchase) {
        ContentValues product = new ContentValues();
        product.put(Global.PURCHASE_PRODUCT_SR_NO, purchase.getPur_pro_sr_no());
        product.put(Global.PURCHASE_VENDOR_SR_NO, purchase.getPur_vendor_sr_no());
        product.put(Global.PURCHASE_PRODUCT_QUANTITY, purchase.getPur_pro_quantity());
        // Written as text in DATABASE_DATE_FORMAT. PurchaseOrderDetailTask.read parses it back
        // with the same format.
        product.put(Global.PURCHASE_DATE, Global.DATABASE_DATE_FORMAT.format(purchase.getPur_date()));
        product.put(Global.PURCHASE_PRODUCT_PRICE, purchase.getPur_pro_price());
        product.put(Global.PURCHASE_TYPE, purchase.getPur_type());
        return product;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            long rowid = db.insert(Global.PURCHASE_TABLE, null, values(purchase));
            // insert returns -1 on failure, which becomes the database error message.
            if (rowid >= 1) {
                newPurchaseId = (int) rowid;
                // Read only after the insert has returned a row id.
                totalQuantity = (double) GlobalMethods.getQuantity(context, purchase.getPur_pro_sr_no());
            } else {
                error = context.getString(R.string.data_base_error_message);
            }
        } catch (Exception e) {
            // A null or empty message becomes "error", so the listener never takes a failure for
            // success.
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        // Hidden before the listener runs, on success and on failure.
        AppUtils.hideProgress();
        listener.onPurchaseCreated(error, totalQuantity, purchase.getPur_pro_quantity(), newPurchaseId, "");
    }
}
