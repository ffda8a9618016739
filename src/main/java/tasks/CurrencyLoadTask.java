/*
 * Filters currency names off the main thread. Each index of R.array.currency_codes is turned into
 * a name by AppUtils.getCurrencyName and kept when it contains the query. The matches go, with the
 * query, to CurrencyResultListener.onCurrenciesLoaded.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.CurrencyItemModel;
import com.melriria.stockmsystem.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

import listeners.CurrencyResultListener;

/**
 * The currencies of R.array.currency_codes whose names hold the query, whatever its case.
 */
public class CurrencyLoadTask extends AsyncTask<String, Void, ArrayList<CurrencyItemModel>> {

    private final Context context;
    private final CurrencyResultListener listener;
    /**
     * Set in doInBackground and read in onPostExecute, so the listener learns which query the list
     * answers.
     */
    private String query;

    public CurrencyLoadTask(Context context, CurrencyResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void cancelLoad(boolean mayInterruptIfRunning) {
        cancel(mayInterruptIfRunning);
    }

    @Override
    protected ArrayList<CurrencyItemModel> doInBackground(String... queries) {
        query = queries[0];
        // Both sides are lowered with Locale.ROOT; an empty query is contained in every name, so
        // it lists them all.
        String wanted = query.toLowerCase(Locale.ROOT);
        ArrayList<CurrencyItemModel> result = new ArrayList<>();
        int count = context.getResources().getStringArray(R.array.currency_codes).length;
        // isCancelled ends the scan early once cancelLoad has run.
        for (int i = 0; i < count && !isCancelled(); i++) {
            String name = AppUtils.getCurrencyName(context, i);
            if (name.toLowerCase(Locale.ROOT).contains(wanted)) {
                CurrencyItemModel item = new CurrencyItemModel();
                item.add(i, name);
                result.add(item);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ArrayList<CurrencyItemModel> result) {
        listener.onCurrenciesLoaded(query, result);
    }
}
