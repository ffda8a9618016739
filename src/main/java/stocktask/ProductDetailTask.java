/*
 * Runs GlobalMethods.getQuantity for one product on a background thread. On the main thread it
 * calls AppUtils.hideProgress, then passes QuantityListener.onAvailableQuantityLoaded the quantity
 * and an error string that is "" on success.
 */
package stocktask;

import android.content.Context;
import android.os.AsyncTask;

import com.melriria.stockmsystem.GlobalMethods;
import com.melriria.stockmsystem.util.AppUtils;

import callbacks.QuantityListener;

/**
 * Looks up a product's stock (its purchases less its sales) for the purchase and sales screens.
 */
public class ProductDetailTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final QuantityListener listener;
    private final String productSrNo;
    /**
     * Stays 0.0 when getQuantity throws, so the listener then gets 0.0 together with the error.
     */
    private Double quantity = 0.0;

    public ProductDetailTask(Context context, QuantityListener listener, String productSrNo) {
        this.context = context;
        this.listener = listener;
        this.productSrNo = productSrNo;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            quantity = (double) GlobalMethods.getQuantity(context, productSrNo);
        } catch (Exception e) {
            // A null or empty message becomes "error", so only success yields "".
            return e.getMessage() == null || e.getMessage().isEmpty() ? "error" : e.getMessage();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String error) {
        AppUtils.hideProgress();
        listener.onAvailableQuantityLoaded(error, quantity);
    }
}
