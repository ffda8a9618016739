package callbacks;

import listeners.ImportCallbackListener;

/**
 * The sales screen's name for a loaded page of product suggestions.
 */
public interface ProductListCallback extends ImportCallbackListener {
}
