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

import java.util.ArrayList;
import java.util.List;

import customerlisteners.CustomerListCallback;

/**
 * Loads the active customers whose name contains the search text, by name: params are the offset
 * and the search text. A page holds ten; an export load takes them all. The last page is the empty
 * one.
 */
public class CustomerListTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final CustomerListCallback callback;
    private final boolean isExport;
    private final List<CustomerDetail> customers = new ArrayList<>();
    private String search = "";
    private boolean cancelled;

    public CustomerListTask(Context context, CustomerListCallback callback, boolean isExport) {
        this.context = context;
        this.callback = callback;
        this.isExport = isExport;
    }

    /**
     * A cancelled load does not call back, so its rows never reach a list a newer search cleared.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    protected String doInBackground(String... params) {
        search = params[1];
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT * FROM " + Global.CUSTOMER_TABLE +
                " WHERE " + Global.CUSTOMER_STATUS + " = 1" +
                " AND " + Global.CUSTOMER_NAME + " LIKE ?" +
                " ORDER BY " + Global.CUSTOMER_NAME + " ASC " +
                (isExport ? "" : " LIMIT 10 OFFSET " + params[0]), new String[]{"%" + search + "%"})) {
            while (c.moveToNext()) {
                customers.add(LoadCustomerTask.read(c));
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
            callback.onCustomersLoaded(error, search, customers, customers.isEmpty(), isExport);
        }
    }
}
