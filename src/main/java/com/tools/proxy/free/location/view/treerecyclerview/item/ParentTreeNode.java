package com.tools.proxy.free.location.view.treerecyclerview.item;

import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A row with child rows, which it shows below itself while it is expanded. */
public abstract class ParentTreeNode<D> extends TreeNode<D> {
    private List<TreeNode> children;
    private boolean expand;

    @Override
    @SuppressWarnings("unchecked")
    public void setData(D data) {
        super.setData(data);
        children = (List<TreeNode>) (List<?>) initChildList(data);
    }

    protected abstract List<TreeNode<Object>> initChildList(D data);

    public List<TreeNode> getChild() {
        return children == null ? new ArrayList<>() : children;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand, TreeViewHolder holder) {
        if (expand == this.expand) return;
        this.expand = expand;
        if (expand) onExpand(holder);
        else onCollapse(holder);
    }

    /** Puts the children into the list right below this row. */
    public void onExpand(TreeViewHolder holder) {
        if (getItemManager() == null) return;
        int position = getItemManager().getItemPosition(this);
        getItemManager().addItems(position + 1, getChild());
        getItemManager().notifyDataChanged();
    }

    /** Takes the children, and theirs, out of the list. */
    public void onCollapse(TreeViewHolder holder) {
        if (getItemManager() == null) return;
        getItemManager().removeItems(getExpandedChildren(this));
        getItemManager().notifyDataChanged();
    }

    private static List<TreeNode> getExpandedChildren(ParentTreeNode<?> node) {
        List<TreeNode> rows = new ArrayList<>();
        for (TreeNode child : node.getChild()) {
            rows.add(child);
            if (child instanceof ParentTreeNode && ((ParentTreeNode<?>) child).isExpand()) {
                rows.addAll(getExpandedChildren((ParentTreeNode<?>) child));
            }
        }
        return rows;
    }

    /** True when the group handles a tap on one of its children itself. */
    public boolean onInterceptClick(TreeNode child) {
        return false;
    }
}
