package listeners;

/**
 * The answer to a confirmation dialog: result is true for Yes; id is the one the dialog was shown
 * with.
 */
public interface ConfirmationListener {
    void onConfirmation(boolean result, int id);
}
