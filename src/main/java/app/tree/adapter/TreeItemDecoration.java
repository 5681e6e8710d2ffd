/*
 * Lets each tree node set its own item offsets in the RecyclerView by mapping the view's layout
 * position to a node and delegating to it.
 */
package app.tree.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;

public class TreeItemDecoration extends RecyclerView.ItemDecoration {

  public final TreeRecyclerAdapter adapter;

  public TreeItemDecoration(TreeRecyclerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
    // Item的位置
    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    int offset = 0;
    // outRect is zeroed first, so every early return leaves the row with no offsets.
    outRect.set(offset, offset, offset, offset);
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
    int itemCount = adapter.getItemCount();
    if (adapter.getItemCount() == 0) {
      return;
    }
    // 转化为对应的节点，进行边距操作
    int treePosition = adapter.getRealPosition(position);
    // A mapped position outside 0..itemCount-1, such as -1, gets no node lookup.
    if (treePosition < 0 || treePosition >= itemCount) {
      return;
    }
    TreeNode node = adapter.getItem(treePosition);
    if (node != null) {
      // The node receives the layout params and its own index along with the rect to fill.
      node.getItemOffsets(outRect, lp, treePosition);
    }
  }
}
