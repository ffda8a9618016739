/*
 * Runs one SELECT DISTINCT over the year part of every purchase date in the background. After
 * hiding the progress, it hands the collected year strings and an error string ("" on success) to
 * YearsLoadListener.onYearsLoaded.
 */
package stocktask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.melriria.stockmsystem.DatabaseHandler;
import com.melriria.stockmsystem.Global;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;

import stocklistener.YearsLoadListener;

/**
 * The years in which purchases were made, for the stock-on-hand filter. execute("").
 */
public class YearsLoadTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final YearsLoadListener listener;
    private final ArrayList<String> years = new ArrayList<>();

    public YearsLoadTask(Context context, YearsLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String error = "";
        SQLiteDatabase db = new DatabaseHandler(context).getReadableDatabase();
        try {
            // Aliasing the year as PURCHASE_DATE lets getColumnIndexOrThrow find it by that name
            // below.
            String query = "select DISTINCT " + " strftime('%Y', " + Global.PURCHASE_DATE + ") " + " AS " + Global.PURCHASE_DATE + " from " + Global.PURCHASE_TABLE;
            try (Cursor c = db.rawQuery(query, null)) {
                while (c.moveToNext()) {
                    // DISTINCT lists each year once: purchases in 2022 and 2023 give "2022" and
                    // "2023".
                    years.add(c.getString(c.getColumnIndexOrThrow(Global.PURCHASE_DATE)));
                }
            }
        } catch (Exception e) {
            error = e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        } finally {
            // Closed in finally, so the database is released on success and failure alike.
            db.close();
        }
        return error;
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        listener.onYearsLoaded(error, years);
    }
}
