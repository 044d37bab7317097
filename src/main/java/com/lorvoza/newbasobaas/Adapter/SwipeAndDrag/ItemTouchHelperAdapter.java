package com.lorvoza.newbasobaas.Adapter.SwipeAndDrag;

/**
 * What an adapter does when one of its items is dragged to a new position or swiped away.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
