/*
 * Overwrites the five editable fields of the vendor row with the given id, using
 * VendorInsertTask.values. It reports the error string and that id to
 * VendorUpdateCallback.onVendorUpdated.
 */
package vendortask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.VendorDetail;

import vendorlistener.VendorUpdateCallback;

/**
 * Saves the fields of the vendor with the given id.
 */
public class VendorUpdateTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final VendorUpdateCallback callback;
    private final VendorDetail vendor;
    private final int vendorId;

    public VendorUpdateTask(Context context, VendorUpdateCallback callback, VendorDetail vendor, int vendorId) {
        this.context = context;
        this.callback = callback;
        this.vendor = vendor;
        this.vendorId = vendorId;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try {
            // An id of 0 or less skips the update, and the callback still gets "" and the id.
            if (vendorId > 0) {
                // The int id is concatenated into the where clause, so no selection arguments are
                // needed.
                db.update(Global.VENDOR_TABLE, VendorInsertTask.values(vendor), Global.VENDOR_SR_NO + "=" + vendorId, null);
            }
        } catch (Exception e) {
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onVendorUpdated(error, vendorId);
    }
}
