/*
 * Adapts a list of TreeNode objects to a RecyclerView, letting each node choose its own layout,
 * binding, span and offsets. setData fills the item list, filtered by the display type.
 * setupRecyclerView attaches the shared decoration and, for grid layouts, the span lookup. Click
 * and long-click listeners are attached per row, and each node gets the adapter's lazily created
 * item manager when it is first bound.
 */
package app.tree.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tree.base.TreeBaseAdapter;
import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;
import com.tools.proxy.free.location.view.treerecyclerview.item.TreeNode;
import app.tree.manager.ItemManager;
import app.tree.manager.ItemManagerBase;
import app.shared.ui.tree.helper.ItemHelperFactory;

import com.tools.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType;

import java.util.List;

public class TreeRecyclerAdapter extends TreeBaseAdapter<TreeNode> {

  public TreeRecyclerType type;
  /**
   * There is one decoration instance per adapter, so setupRecyclerView can remove and re-add it
   * without stacking offsets.
   */
  public RecyclerView.ItemDecoration itemDecoration = new TreeItemDecoration(this);
  public ItemManager<TreeNode> itemManager;

  public TreeRecyclerAdapter(TreeRecyclerType type, Context context) {
    // A null type falls back to SHOW_DEFAULT, so type is non-null unless the public field is
    // reassigned later.
    this.type = null == type ? TreeRecyclerType.SHOW_DEFAULT : type;
    this.context = context;
  }

  @Override public int getLayoutId(int viewPosition) {
    TreeNode treeNode = getItem(viewPosition);
    if (treeNode != null) {
      return treeNode.getLayoutId();
    }
    return 0;
  }

  @Override
  public void onBindViewHolder(@NonNull final TreeViewHolder item, int position) {
    // 交给节点本身处理Bind操作
    TreeNode treeNode = getItem(position);
    if (treeNode == null) {
      return;
    }
    if (treeNode.getItemManager() == null) {
      // Nodes that already carry a manager keep it; others get this adapter's shared one before
      // binding.
      treeNode.setItemManager(getItemManager());
    }
    treeNode.onBindViewHolder(item);
  }

  @Override public ItemManager<TreeNode> getItemManager() {
    if (null == itemManager) {
      itemManager = new TreeItemManager(this);
    }
    return itemManager;
  }

  @Override public void setItemListeners(@NonNull TreeViewHolder item, View view) {
    // An existing click listener on the row is kept, while the long-click listener is replaced on
    // every call.
    if (!view.hasOnClickListeners()) {
      view.setOnClickListener(new TreeItemClickListener(this, item));
    }
    view.setOnLongClickListener(new TreeItemLongClickListener(this, item));
  }

  @Override
  public int getSpanSize(int viewPosition, int spanCount) {
    TreeNode treeNode = getItem(viewPosition);
    if (treeNode == null) {
      // With no node, the row spans the full width, for example 3 of 3 columns.
      return spanCount;
    }
    return treeNode.getSpanSize(spanCount);
  }

  @Deprecated @Override public int getSpanSizeAt(int viewPosition) {
    TreeNode treeNode = getItem(viewPosition);
    if (treeNode == null) {
      return 0;
    }
    return treeNode.getSpanSize();
  }

  @Override public void setData(List<TreeNode> t) {
    if (t == null || t.isEmpty()) {
      // A null or empty list leaves the current items untouched rather than clearing them.
      return;
    }
    getItems().clear();
    if (null != type) {
      // Only the nodes that ItemHelperFactory returns for the current type are stored, not the raw
      // list.
      getItems().addAll(ItemHelperFactory.getVisibleItems(t, type));
    } else {
      if (!t.isEmpty()) {
        getItems().clear();
        getItems().addAll(t);
      }
    }
  }

  @Override public void setupRecyclerView(@NonNull RecyclerView recyclerView) {
    // Removing first makes repeated calls attach the decoration just once.
    recyclerView.removeItemDecoration(itemDecoration);
    recyclerView.addItemDecoration(itemDecoration);
    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
    if (lm instanceof GridLayoutManager) {
      int spanCount = ((GridLayoutManager) lm).getSpanCount();
      ((GridLayoutManager) lm).setSpanSizeLookup(new GridSpanSizeLookup(this, spanCount));
    }
  }

  public static final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final TreeBaseAdapter adapter;
    public final int spanCount;

    public GridSpanSizeLookup(TreeBaseAdapter adapter, int spanCount) {
      this.adapter = adapter;
      this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
      // An empty adapter, or a mapped position out of range, spans the whole row. Otherwise
      // getSpanSizeAt is asked first, then getSpanSize if that gives 0, and a second 0 also means
      // the whole row. For example, with spanCount 4, getSpanSizeAt returning 0 and getSpanSize
      // returning 2, the row takes 2 of 4 columns.
      int itemCount = adapter.getItemCount();
      if (itemCount == 0) {
        return spanCount;
      }
      int viewPosition = adapter.getItemManager().toDataPosition(position);
      if (viewPosition < 0 || viewPosition >= itemCount) {
        return spanCount;
      }
      int spanSize = adapter.getSpanSizeAt(viewPosition);
      if (spanSize == 0) {
        spanSize = adapter.getSpanSize(viewPosition, spanCount);
        if (spanSize == 0) {
          spanSize = spanCount;
        }
      }
      return spanSize;
    }
  }

  /**
   * tree item manager
   */
  private class TreeItemManager extends ItemManagerBase<TreeNode> {

    public TreeItemManager(TreeBaseAdapter<TreeNode> baseAdapter) {
      super(baseAdapter);
    }
  }
}
