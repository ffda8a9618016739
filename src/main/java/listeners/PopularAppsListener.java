package listeners;

/**
 * The result of loading the popular apps: "" on success, else the error.
 */
public interface PopularAppsListener {
    void onAppsLoaded(String err);
}
