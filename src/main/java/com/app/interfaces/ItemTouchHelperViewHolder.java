package com.app.interfaces;

/**
 * View holder side of a drag and swipe callback: told when its row is picked up and released.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
