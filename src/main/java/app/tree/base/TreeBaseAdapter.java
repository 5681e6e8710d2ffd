/*
 * A RecyclerView adapter base that keeps its rows in its own list and uses each row's layout
 * resource id as its view type, so onCreateViewHolder can inflate that id directly. Subclasses
 * supply the layout per position and an ItemManager. Position mapping and change notices go
 * through that manager, while setData and release only change the list and send no notice.
 * Attaching to a RecyclerView passes it on to setupRecyclerView for any setup a subclass needs.
 */
package app.tree.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tree.manager.ItemManager;

import com.tools.proxy.free.location.view.treerecyclerview.adapter.TreeViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows each inflate their own layout. */
public abstract class TreeBaseAdapter<T> extends RecyclerView.Adapter<TreeViewHolder> {
    public Context context;
    public OnItemClickListener onItemClickListener;
    private final List<T> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(TreeViewHolder holder, int position, Object data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        // Positions out of range, negative ones included, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The row index of a position in the list. */
    public int getRealPosition(int position) {
        // With ItemManagerBase a list position is returned unchanged as the row index.
        return getItemManager().toDataPosition(position);
    }

    public abstract int getLayoutId(int position);

    public abstract ItemManager<T> getItemManager();

    public ItemManager<T> getData() {
        return getItemManager();
    }

    public void notifyDataChanged() {
        getItemManager().notifyDataChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Drops the rows and the listener when the screen goes. */
    public void release() {
        items.clear();
        onItemClickListener = null;
    }

    /**
     * Copies the rows into the adapter's own list, and null leaves it empty; no change notice is
     * sent, so ItemManagerBase.setItems notifies afterwards.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
    }

    public void setItemListeners(@NonNull TreeViewHolder holder, View view) {
    }

    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    public int getSpanSizeAt(int position) {
        return 0;
    }

    public void setupRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @Override
    public int getItemViewType(int position) {
        // Rows that share a layout also share recycled holders.
        return getLayoutId(position);
    }

    @NonNull
    @Override
    public TreeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is kept for subclasses.
        if (context == null) context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        TreeViewHolder holder = new TreeViewHolder(view);
        setItemListeners(holder, view);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setupRecyclerView(recyclerView);
    }
}
