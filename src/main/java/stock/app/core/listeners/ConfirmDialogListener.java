package stock.app.core.listeners;

/**
 * The answer to a confirmation dialog about the row at position: confirmed is true for Yes.
 */
public interface ConfirmDialogListener {
    void onItemPermissionCheck(boolean confirmed, int position);
}
