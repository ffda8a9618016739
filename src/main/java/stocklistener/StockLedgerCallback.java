package stocklistener;

import java.util.List;

/**
 * The month rows of a product's stock ledger: errorMessage "" on success, else the error.
 */
public interface StockLedgerCallback {
    void onLedgerLoaded(String errorMessage, List rows);
}
