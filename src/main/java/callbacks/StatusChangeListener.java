package callbacks;

/**
 * status "" when it is time for the rate prompt.
 */
public interface StatusChangeListener {
    void onStatusChanged(String status);
}
