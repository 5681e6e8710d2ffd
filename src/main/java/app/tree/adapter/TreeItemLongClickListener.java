/*
 * Listens for long presses on tree rows and, whatever the row, reports them as not handled.
 */
package app.tree.adapter;

import android.view.View;

import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;

/**
 * 长时间点击事件监听
 */
public class TreeItemLongClickListener implements View.OnLongClickListener {

  public final TreeViewHolder item;
  public final TreeRecyclerAdapter adapter;

  public TreeItemLongClickListener(TreeRecyclerAdapter adapter, TreeViewHolder item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public boolean onLongClick(View v) {
    int position = item.getLayoutPosition();
    adapter.getRealPosition(position);
    // Returning false leaves the long press unconsumed, so the view's default long-press handling
    // still takes place.
    return false;
  }
}
