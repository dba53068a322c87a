// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
// an item that tells a BaseMultiItemQuickAdapter which of its layouts to use.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
