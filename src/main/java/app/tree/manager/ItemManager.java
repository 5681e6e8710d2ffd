package app.tree.manager;

import app.tree.base.TreeBaseAdapter;

import java.util.List;

/** Changes the rows of a tree list's adapter. */
public abstract class ItemManager<T> {
    private final TreeBaseAdapter<T> adapter;

    protected ItemManager(TreeBaseAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public TreeBaseAdapter<T> getAdapter() {
        return adapter;
    }

    /** Replaces all rows and redraws the list. */
    public abstract void setItems(List<T> items);

    public abstract void addItems(int position, List<T> items);

    public abstract void removeItems(List<T> items);

    public abstract int getItemPosition(T item);

    /** The row index of a position in the list. */
    public abstract int toDataPosition(int position);

    public abstract void notifyDataChanged();
}
