package com.app.interfaces;

/**
 * Adapter side of a drag and swipe callback (see EditItemTouchHelperCallback).
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed over another one. Returns true when the adapter moved the row.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * A row was swiped away.
     */
    void onItemDismiss(int position);
}
