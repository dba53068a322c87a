// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
// watches the touches on a RecyclerView whose adapter is a BaseQuickAdapter and reports taps and long presses
// on its items, or on the child views the holder registered with addOnClickListener(id).
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);

    /** A long press on an item, with the touch that made it. */
    public void onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position, MotionEvent ev) {
        onItemLongClick(adapter, view, position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    dispatch(ev, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent ev, boolean longPress) {
        View itemView = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
        if (itemView == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        View child = holder instanceof BaseViewHolder ? childUnder((BaseViewHolder) holder, ev) : null;
        if (child != null) {
            if (longPress) onItemChildLongClick(adapter, child, position);
            else onItemChildClick(adapter, child, position);
        } else {
            if (longPress) onItemLongClick(adapter, itemView, position, ev);
            else onItemClick(adapter, itemView, position);
        }
    }

    private View childUnder(BaseViewHolder holder, MotionEvent ev) {
        Rect bounds = new Rect();
        int[] rvOnScreen = new int[2];
        recyclerView.getLocationOnScreen(rvOnScreen);
        int x = (int) ev.getX() + rvOnScreen[0];
        int y = (int) ev.getY() + rvOnScreen[1];
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.itemView.findViewById(id);
            if (child == null || !child.isShown()) continue;
            int[] onScreen = new int[2];
            child.getLocationOnScreen(onScreen);
            bounds.set(onScreen[0], onScreen[1], onScreen[0] + child.getWidth(), onScreen[1] + child.getHeight());
            if (bounds.contains(x, y)) return child;
        }
        return null;
    }
}
