/*
 * Reads one active customer by serial number on a background thread. It then hides the progress
 * indicator and passes the error text and detail to CustomerLoadCallback. read maps the cursor's
 * current row into a CustomerDetail, and CustomerListTask reuses it for every row it lists.
 */
package customertasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.CustomerDetail;
import com.melriria.stockmsystem.util.AppUtils;

import customerlisteners.CustomerLoadCallback;

/**
 * Loads one active customer by its id.
 */
public class LoadCustomerTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final CustomerLoadCallback callback;
    private final int customerId;
    /**
     * Starts empty, so when no active row matches, the callback gets this empty detail with error
     * "".
     */
    private CustomerDetail detail = new CustomerDetail();

    public LoadCustomerTask(Context context, CustomerLoadCallback callback, int customerId) {
        this.context = context;
        this.callback = callback;
        this.customerId = customerId;
    }

    /**
     * Columns are found by name with getColumnIndexOrThrow, and a missing column throws
     * IllegalArgumentException into the caller's catch. Arguments go to AddCustomerDetail as
     * serial, name, company, address, mobile, email.
     */
    static CustomerDetail read(Cursor c) {
        CustomerDetail detail = new CustomerDetail();
        detail.AddCustomerDetail(c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_SR_NO)),
                c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_NAME)),
                c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_COMPANY_NAME)),
                c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_ADDRESS)),
                c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_MO_NO)),
                c.getString(c.getColumnIndexOrThrow(Global.CUSTOMER_EMAIL_ID)));
        return detail;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        // customerId is an int, so only digits and a sign enter the SQL text. Status = 1 leaves
        // out inactive customers.
        try (Cursor c = db.rawQuery("SELECT * FROM " + Global.CUSTOMER_TABLE
                + " WHERE " + Global.CUSTOMER_SR_NO + " = " + customerId
                + " AND " + Global.CUSTOMER_STATUS + " = 1", null)) {
            // If several rows match, the last one read is kept.
            while (c.moveToNext()) {
                detail = read(c);
            }
        } catch (Exception e) {
            // A null or empty message becomes "error", so "" alone means success.
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        // The progress indicator is hidden before the callback, whether the load succeeded or not.
        AppUtils.hideProgress();
        callback.onCustomerLoaded(error, detail);
    }
}
