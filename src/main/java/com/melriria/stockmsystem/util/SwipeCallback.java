/*
 * Adapts ItemTouchHelper's swipe handling to a listener that also gets the row's adapter position;
 * drag moves are always refused.
 */
package com.melriria.stockmsystem.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a swiped row, with its position, to the screen; rows are not dragged.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives the swiped holder, the direction flag and the adapter position read at swipe time.
     */
    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    private final SwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false means a drag never reorders rows, whatever dragDirs allows.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter changes are
        // pending a layout.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
