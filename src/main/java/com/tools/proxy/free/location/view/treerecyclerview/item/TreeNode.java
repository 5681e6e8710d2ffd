package com.tools.proxy.free.location.view.treerecyclerview.item;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import app.tree.manager.ItemManager;

import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;

/** One row of a tree list, showing its data in its own layout. */
public abstract class TreeNode<D> {
    protected D data;
    private ParentTreeNode parentItem;
    private ItemManager itemManager;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public ParentTreeNode getParentItem() {
        return parentItem;
    }

    public void setParentItem(ParentTreeNode parentItem) {
        this.parentItem = parentItem;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public void setItemManager(ItemManager itemManager) {
        this.itemManager = itemManager;
    }

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(TreeViewHolder holder);

    /** A tap on the row when the list has no item listener. */
    public void onClick(TreeViewHolder holder) {
    }

    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
    }

    public int getSpanSize(int spanCount) {
        return spanCount;
    }

    /** @deprecated the span is given by {@link #getSpanSize(int)}. */
    @Deprecated
    public int getSpanSize() {
        return 0;
    }
}
