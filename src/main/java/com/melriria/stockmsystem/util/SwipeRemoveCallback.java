package com.melriria.stockmsystem.util;

/**
 * SwipeCallback under the name its screens use.
 */
public class SwipeRemoveCallback extends SwipeCallback {

    public interface SwipeRemoveListener extends SwipeListener {
    }

    public SwipeRemoveCallback(int dragDirs, int swipeDirs, SwipeRemoveListener listener) {
        super(dragDirs, swipeDirs, listener);
    }
}
