// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
// told by a BaseItemDraggableAdapter how a drag of one of its items goes.
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);

    /** The dragged item moved by (dx, dy); {@code isInCancelView} while it is over a drop-to-cancel area. */
    void onItemDragging(RecyclerView.ViewHolder viewHolder, float dx, float dy, boolean isInCancelView);
}
