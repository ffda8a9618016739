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

import java.util.ArrayList;
import java.util.List;

import vendorlistener.VendorListCallback;

/**
 * Loads the active vendors whose name contains the search text, by name: params are the offset and
 * the search text. A page holds ten; an export load takes them all. The last page is the empty one.
 */
public class VendorListLoader extends AsyncTask<String, Void, String> {
    private final Context context;
    private final VendorListCallback callback;
    private final boolean isExport;
    private final List<VendorDetail> vendors = new ArrayList<>();
    private String searchPhrase = "";
    private boolean cancelled;

    public VendorListLoader(Context context, VendorListCallback callback, boolean isExport) {
        this.context = context;
        this.callback = callback;
        this.isExport = isExport;
    }

    /**
     * A cancelled load does not call back, so its rows never reach a list a newer search cleared.
     */
    public void cancelTask(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected String doInBackground(String... params) {
        searchPhrase = params[1];
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + Global.VENDOR_TABLE
                + " WHERE " + Global.VENDOR_STATUS + " = "
                + 1 + " AND " + Global.VENDOR_NAME + " LIKE ? ORDER BY " + Global.VENDOR_NAME + " ASC "
                + (isExport ? "" : " LIMIT 10 OFFSET " + params[0]), new String[]{"%" + searchPhrase + "%"})) {
            while (cursor.moveToNext()) {
                vendors.add(VendorDetailLoader.read(cursor));
            }
        } catch (Exception e) {
            error = TextUtils.isEmpty(e.getMessage()) ? "error" : e.getMessage();
        }
        db.close();
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        if (!cancelled) {
            callback.onVendorsLoaded(error, searchPhrase, vendors, vendors.isEmpty(), isExport);
        }
    }
}
