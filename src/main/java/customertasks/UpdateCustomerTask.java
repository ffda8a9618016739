/*
 * Writes the five editable fields of the customer whose serial number equals customerId, using
 * AddCustomerTask's column map. On the main thread it reports the error text and the id to
 * CustomerUpdateCallback.
 */
package customertasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.CustomerDetail;

import customerlisteners.CustomerUpdateCallback;

/**
 * Saves the fields of the customer with the given id.
 */
public class UpdateCustomerTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final CustomerUpdateCallback callback;
    private final CustomerDetail detail;
    private final int customerId;

    public UpdateCustomerTask(Context context, CustomerUpdateCallback callback, CustomerDetail detail, int customerId) {
        this.context = context;
        this.callback = callback;
        this.detail = detail;
        this.customerId = customerId;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // A negative id skips the update, and the callback still receives error "".
            if (customerId >= 0) {
                // The count of changed rows is not checked, so an id that matches no row also
                // reports error "".
                db.update(Global.CUSTOMER_TABLE, AddCustomerTask.values(detail), Global.CUSTOMER_SR_NO + "=" + customerId, null);
            }
        } catch (Exception e) {
            // A null or empty message becomes "error", keeping "" for success.
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onCustomerUpdated(error, customerId);
    }
}
