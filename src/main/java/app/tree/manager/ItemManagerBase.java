/*
 * An ItemManager that takes list positions as row indexes and edits the adapter's list in place.
 */
package app.tree.manager;

import app.tree.base.TreeBaseAdapter;

import java.util.List;

/** The rows of the adapter as they are, one list position each. */
public class ItemManagerBase<T> extends ItemManager<T> {
    public ItemManagerBase(TreeBaseAdapter<T> adapter) {
        super(adapter);
    }

    @Override
    public void setItems(List<T> items) {
        getAdapter().setData(items);
        notifyDataChanged();
    }

    @Override
    public void addItems(int position, List<T> items) {
        // No change notice is sent here, so the caller must call notifyDataChanged; a position
        // outside 0..size throws.
        getAdapter().getItems().addAll(position, items);
    }

    @Override
    public void removeItems(List<T> items) {
        // Drops every row equal to one in items, duplicates included, without notifying.
        getAdapter().getItems().removeAll(items);
    }

    @Override
    public int getItemPosition(T item) {
        return getAdapter().getItems().indexOf(item);
    }

    @Override
    public int toDataPosition(int position) {
        return position;
    }

    @Override
    public void notifyDataChanged() {
        getAdapter().notifyDataSetChanged();
    }
}
