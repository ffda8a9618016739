/*
 * Queries the vendor table for the given id among rows with status 1, and maps the row with read,
 * which VendorListLoader also uses. After hiding the progress, it passes the vendor and an error
 * string ("" on success) to VendorDetailCallback.onVendorLoaded.
 */
package vendortask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.model.VendorDetail;
import com.melriria.stockmsystem.util.AppUtils;

import vendorlistener.VendorDetailCallback;

/**
 * Loads one active vendor by its id.
 */
public class VendorDetailLoader extends AsyncTask<String, Void, String> {
    private final Context context;
    private final VendorDetailCallback callback;
    private final int vendorId;
    /**
     * Starts as an empty VendorDetail, so when no active vendor has the id, or the query fails,
     * the callback gets this empty object rather than null.
     */
    private VendorDetail vendor = new VendorDetail();

    public VendorDetailLoader(Context context, VendorDetailCallback callback, int vendorId) {
        this.context = context;
        this.callback = callback;
        this.vendorId = vendorId;
    }

    /**
     * Reads the six vendor columns by name; the caller positions the cursor and keeps ownership of
     * it.
     */
    static VendorDetail read(Cursor cursor) {
        VendorDetail vendor = new VendorDetail();
        vendor.AddVendorDetail(cursor.getString(cursor.getColumnIndexOrThrow(Global.VENDOR_SR_NO)),
                cursor.getString(cursor.getColumnIndexOrThrow(Global.VENDOR_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(Global.VENDOR_COMPANY_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(Global.VENDOR_ADDRESS)),
                cursor.getString(cursor.getColumnIndexOrThrow(Global.VENDOR_MO_NO)),
                cursor.getString(cursor.getColumnIndexOrThrow(Global.VENDOR_EMAIL_ID)));
        return vendor;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + Global.VENDOR_TABLE + " WHERE " + Global.VENDOR_SR_NO
                + " = " + vendorId + " AND " + Global.VENDOR_STATUS + " = 1", null)) {
            // Each row overwrites vendor, so with several matches the last one wins.
            while (cursor.moveToNext()) {
                vendor = read(cursor);
            }
        } catch (Exception e) {
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        // Try-with-resources has already closed the cursor by this point.
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        callback.onVendorLoaded(error, vendor);
    }
}
