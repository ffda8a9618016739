/*
 * Saves the purchase state the store reported on a worker thread, then passes it with an empty
 * error to PurchaseUpdateListener. PurchaseStatusTask reads the flag back later.
 */
package purchase;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.util.AppUtils;

import billing.PurchaseUpdateListener;

/**
 * Stores the purchase state the store reported (1 purchased, 0 not) and hands it on.
 */
public class PurchaseUpdateTask extends AsyncTask<Void, Void, Integer> {
    private final Context context;
    private final PurchaseUpdateListener listener;
    private final int purchased;

    public PurchaseUpdateTask(Context context, PurchaseUpdateListener listener, int purchased) {
        this.context = context;
        this.listener = listener;
        this.purchased = purchased;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Only 1 stores true. Any other value, such as 2, stores false while the listener still
        // gets that value unchanged. commit blocks until the write is done, here on the worker
        // thread.
        AppUtils.getPrefs(context).edit().putBoolean("pref_is_in_app_purchase", purchased == 1).commit();
        return purchased;
    }

    @Override
    protected void onPostExecute(Integer result) {
        listener.onPurchaseResult("", result);
    }
}
