/*
 * Connects ItemTouchHelper to the adapter's drag hooks. Entering the drag state calls
 * onItemDragStart, each accepted move calls onItemDragMoving, every drawn drag frame calls
 * onItemDragging, and release calls onItemDragEnd. Long-press dragging and swiping are both off,
 * so a drag begins only when ItemTouchHelper.startDrag is called for a holder.
 */
package com.ss.berris.impl.drag

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter

/** Lets the items of a draggable adapter be moved in any direction; the adapter starts the drag itself. */
class ItemDragCallback(private val adapter: BaseItemDraggableAdapter<*, *>) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    /**
     * Swipe flags are 0, so only the four drag directions are allowed.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemDragMoving(source, target)
        // Returning true tells ItemTouchHelper the move was taken, so it continues from the
        // target's position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // This callback also arrives with a null holder when a drag ends, hence the null check.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) adapter.onItemDragStart(viewHolder)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Frames of other action states are drawn but not reported to the adapter.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragging(viewHolder, dX, dY, false)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs once the interaction is over, so the adapter's drag-end hook follows the default
        // cleanup.
        adapter.onItemDragEnd(viewHolder)
    }
}
