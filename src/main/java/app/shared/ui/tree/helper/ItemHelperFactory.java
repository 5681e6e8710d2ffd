package app.shared.ui.tree.helper;

import com.tools.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType;
import com.tools.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;
import com.tools.proxy.free.location.view.treerecyclerview.item.ParentTreeNode;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Builds tree rows from data, and the rows a tree list shows. */
public final class ItemHelperFactory {
    private ItemHelperFactory() {
    }

    /** A row for each data object, of the class its @TreeItemClass names, under parent. */
    @SuppressWarnings("unchecked")
    public static List<TreeNode> toTreeItems(List<?> list, ParentTreeNode parent) {
        List<TreeNode> rows = new ArrayList<>();
        if (list == null) return rows;
        for (Object data : list) {
            TreeItemClass annotation = data.getClass().getAnnotation(TreeItemClass.class);
            if (annotation == null) continue;
            try {
                TreeNode row = annotation.iClass().newInstance();
                row.setParentItem(parent);
                row.setData(data);
                rows.add(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    /** The rows in list order, with the children of groups that the type shows open. */
    public static Collection<TreeNode> getVisibleItems(List<TreeNode> list, TreeRecyclerType type) {
        List<TreeNode> rows = new ArrayList<>();
        for (TreeNode row : list) {
            rows.add(row);
            if (row instanceof ParentTreeNode && (type == TreeRecyclerType.SHOW_ALL
                    || type == TreeRecyclerType.SHOW_EXPAND && ((ParentTreeNode<?>) row).isExpand())) {
                rows.addAll(getVisibleItems(((ParentTreeNode<?>) row).getChild(), type));
            }
        }
        return rows;
    }
}
