/*
 * Reads the stored purchase flag on a worker thread and reports it as 1 or 0 with an empty error.
 * PurchaseUpdateTask writes the same preference key.
 */
package purchase;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.util.AppUtils;

import billing.PurchaseStatusListener;

/**
 * Without the store, reports the purchase state that was stored at the last check.
 */
public class PurchaseStatusTask extends AsyncTask<Void, Void, Integer> {
    private final Context context;
    private final PurchaseStatusListener listener;

    public PurchaseStatusTask(Context context, PurchaseStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // A flag that was never stored reads as false, so a fresh install reports 0.
        return AppUtils.getPrefs(context).getBoolean("pref_is_in_app_purchase", false) ? 1 : 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onPurchaseResult("", result);
    }
}
