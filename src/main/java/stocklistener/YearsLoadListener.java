package stocklistener;

import java.util.ArrayList;

/**
 * The years that hold purchases: error "" on success, else the error.
 */
public interface YearsLoadListener {
    void onYearsLoaded(String error, ArrayList items);
}
