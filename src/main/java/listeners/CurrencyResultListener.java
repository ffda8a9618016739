package listeners;

import java.util.ArrayList;

/**
 * The currencies found for a query, on the main thread.
 */
public interface CurrencyResultListener {
    void onCurrenciesLoaded(String query, ArrayList result);
}
