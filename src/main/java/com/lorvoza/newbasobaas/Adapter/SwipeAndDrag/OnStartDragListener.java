package com.lorvoza.newbasobaas.Adapter.SwipeAndDrag;

import android.support.v7.widget.RecyclerView;

/**
 * Asks the ItemTouchHelper to start dragging a row.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
