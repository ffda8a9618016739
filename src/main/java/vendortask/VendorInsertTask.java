/*
 * Inserts one vendor row built by values, which VendorUpdateTask reuses. It reports the new row id
 * and an error string to VendorInsertCallback.onVendorInserted.
 */
package vendortask;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.VendorDetail;

import vendorlistener.VendorInsertCallback;

/**
 * Adds a vendor and answers with its new id.
 */
public class VendorInsertTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final VendorInsertCallback callback;
    private final VendorDetail vendor;
    /**
     * Stays 0 unless the insert returns a row id of 1 or more.
     */
    private int vendorId = 0;

    public VendorInsertTask(Context context, VendorInsertCallback callback, VendorDetail vendor) {
        this.context = context;
        this.callback = callback;
        this.vendor = vendor;
    }

    /**
     * Maps the five editable fields and sets neither the id nor the status; DatabaseHandlerTest
     * shows that a row inserted without a status reads back 1.
     */
    static ContentValues values(VendorDetail vendor) {
        ContentValues values = new ContentValues();
        values.put(Global.VENDOR_NAME, vendor.getVendor_name());
        values.put(Global.VENDOR_COMPANY_NAME, vendor.getVendor_company_nm());
        values.put(Global.VENDOR_ADDRESS, vendor.getVendor_address());
        values.put(Global.VENDOR_MO_NO, vendor.getVendor_mo_no());
        values.put(Global.VENDOR_EMAIL_ID, vendor.getVendor_email_id());
        return values;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so vendorId then
            // stays 0 while error stays "".
            long id = db.insert(Global.VENDOR_TABLE, null, values(vendor));
            if (id >= 1) {
                vendorId = (int) id;
            }
        } catch (Exception e) {
            // TextUtils.isEmpty treats a null message and an empty one alike.
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onVendorInserted(error, vendorId);
    }
}
