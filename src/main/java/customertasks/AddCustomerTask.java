/*
 * Inserts one customer row on a background thread. On the main thread it passes
 * CustomerAddCallback the error text and the new row id; an empty error means success. values
 * builds the column map that UpdateCustomerTask also uses.
 */
package customertasks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.CustomerDetail;

import customerlisteners.CustomerAddCallback;

/**
 * Adds a customer and answers with its new id.
 */
public class AddCustomerTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final CustomerAddCallback callback;
    private final CustomerDetail detail;
    /**
     * Stays 0 unless insert returns a row id of 1 or more. SQLiteDatabase.insert returns -1 on
     * failure, so that case calls back with id 0 and error "".
     */
    private int customerId = 0;

    public AddCustomerTask(Context context, CustomerAddCallback callback, CustomerDetail detail) {
        this.context = context;
        this.callback = callback;
        this.detail = detail;
    }

    /**
     * Only the five editable fields go in. Serial number and status are not put.
     */
    static ContentValues values(CustomerDetail detail) {
        ContentValues customer = new ContentValues();
        customer.put(Global.CUSTOMER_NAME, detail.getCustomer_name());
        customer.put(Global.CUSTOMER_COMPANY_NAME, detail.getCustomer_company_nm());
        customer.put(Global.CUSTOMER_ADDRESS, detail.getCustomer_address());
        customer.put(Global.CUSTOMER_MO_NO, detail.getCustomer_mo_no());
        customer.put(Global.CUSTOMER_EMAIL_ID, detail.getCustomer_emailid());
        return customer;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            long status = db.insert(Global.CUSTOMER_TABLE, null, values(detail));
            if (status >= 1) {
                // The long row id is cast to int, which truncates ids above Integer.MAX_VALUE.
                customerId = (int) status;
            }
        } catch (Exception e) {
            // A null or empty message becomes "error", so callers can treat "" alone as success.
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        // Runs on the main thread after doInBackground; customerId was set there.
        callback.onCustomerSaved(error, customerId);
    }
}
