package app.swipe.drag;

import android.view.View;

import com.tools.proxy.free.location.view.treerecyclerview.widget.swipe.SwipeLayout;

public class SwipeLongClickListener implements View.OnLongClickListener {

    public final SwipeLayout swipeLayout;

    public SwipeLongClickListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean onLongClick(View v) {
        SwipeLayout.handleLongClick(swipeLayout);
        return true;
    }
}
