package com.app.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Lets an adapter start (and end) a drag from a row's handle through the host's ItemTouchHelper.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onStopDrag();
}
