/*
 * Forwards data-change notifications from the real adapter of a WrapRecyclerView to its wrapping
 * adapter. Each callback does nothing when there is no real adapter. It re-sends the change only
 * when the wrapping adapter is a different object from the real one, and passes positions, counts
 * and payload through unchanged.
 */
package app.ui.connect.button;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.proxy.free.home.view.WrapRecyclerView;

public class WrapRecyclerObserver extends RecyclerView.AdapterDataObserver {
    public final WrapRecyclerView recyclerView;

    public WrapRecyclerObserver(WrapRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // No real adapter means there is nothing to forward.
        if (WrapRecyclerView.getRealAdapter(recyclerView) == null) {
            return;
        } else if (WrapRecyclerView.getWrapAdapter(recyclerView) != WrapRecyclerView.getRealAdapter(recyclerView)) {
            WrapRecyclerView.getWrapAdapter(recyclerView).notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        if (WrapRecyclerView.getRealAdapter(recyclerView) == null) {
            return;
        } else if (WrapRecyclerView.getWrapAdapter(recyclerView) != WrapRecyclerView.getRealAdapter(recyclerView)) {
            // The payload is forwarded as-is, so partial-bind payloads reach the wrapping adapter.
            WrapRecyclerView.getWrapAdapter(recyclerView).notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (WrapRecyclerView.getRealAdapter(recyclerView) == null) {
            return;
        } else if (WrapRecyclerView.getWrapAdapter(recyclerView) != WrapRecyclerView.getRealAdapter(recyclerView)) {
            // This overload has no payload and forwards a plain range change of the same size.
            WrapRecyclerView.getWrapAdapter(recyclerView).notifyItemRangeChanged(positionStart, itemCount);
        }
    }
}
