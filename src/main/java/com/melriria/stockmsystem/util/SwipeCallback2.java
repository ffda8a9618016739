package com.melriria.stockmsystem.util;

/**
 * SwipeCallback under the name its screens use.
 */
public class SwipeCallback2 extends SwipeCallback {

    public interface SwipeConfirmListener extends SwipeListener {
    }

    public SwipeCallback2(int dragDirs, int swipeDirs, SwipeConfirmListener listener) {
        super(dragDirs, swipeDirs, listener);
    }
}
