package com.melriria.stockmsystem.util;

/**
 * SwipeCallback under the name its screens use.
 */
public class SwipeDeleteCallback extends SwipeCallback {

    public interface SwipeDeleteListener extends SwipeListener {
    }

    public SwipeDeleteCallback(int dragDirs, int swipeDirs, SwipeDeleteListener listener) {
        super(dragDirs, swipeDirs, listener);
    }
}
