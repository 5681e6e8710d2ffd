/*
 * Handles a tap on a tree row. It maps the row's layout position to a node and lets the node's
 * parent intercept the tap. Unless the tap is intercepted, it toggles expansion for parent nodes
 * and then passes the click to the adapter's listener, or to the node itself when no listener is
 * set.
 */
package app.tree.adapter;

import android.view.View;

import app.location.servers.ServerSelectListener;
import app.tree.base.TreeBaseAdapter;
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;
import com.tools.proxy.free.location.view.treerecyclerview.item.ParentTreeNode;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;

/**
 * 点击事件监听
 */
public class TreeItemClickListener implements View.OnClickListener {

  public final TreeViewHolder item;
  public final TreeRecyclerAdapter adapter;

  public TreeItemClickListener(TreeRecyclerAdapter adapter, TreeViewHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    int position = item.getLayoutPosition();
    // 转化为正确的Position
    int realPosition = adapter.getRealPosition(position);
    TreeNode treeNode = adapter.getItem(realPosition);
    if (treeNode == null) {
      return;
    }
    // 判断是否处理了点击事件
    ParentTreeNode parentNode = treeNode.getParentItem();
    // An intercepting parent ends handling here, so neither expansion nor the item listener runs.
    if (parentNode != null && parentNode.onInterceptClick(treeNode)) {
      return;
    }
    if (treeNode instanceof ParentTreeNode) {
      // If the row below belongs to this node, the node is shown expanded and is collapsed even
      // when its isExpand flag says otherwise; on the last row, or before a row with another
      // parent, the flag is toggled.
      TreeNode nextNode = adapter.getItem(realPosition + 1);
      if (nextNode != null) {
        ParentTreeNode nextNodeParent = nextNode.getParentItem();
        // 判断是否是展开态
        if (nextNodeParent != null && nextNodeParent == treeNode) {
          ((ParentTreeNode) treeNode).setExpand(false, item);
        } else {
          ((ParentTreeNode) treeNode).setExpand(!((ParentTreeNode) treeNode).isExpand(), item);
        }
      } else {
        ((ParentTreeNode) treeNode).setExpand(!((ParentTreeNode) treeNode).isExpand(), item);
      }
    }
    // The listener must be a ServerSelectListener, otherwise the cast below throws
    // ClassCastException; it receives the node's data, not the node.
    TreeBaseAdapter.OnItemClickListener onItemClickListener = adapter.onItemClickListener;
    if (onItemClickListener != null) {
      ((ServerSelectListener) onItemClickListener).onItemClick(item, realPosition, treeNode.getData());
    } else {
      treeNode.onClick(item);
    }
  }
}
