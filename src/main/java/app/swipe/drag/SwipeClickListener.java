package app.swipe.drag;

import android.view.View;

import com.tools.proxy.free.location.view.treerecyclerview.widget.swipe.SwipeLayout;

public class SwipeClickListener implements View.OnClickListener {

    public final SwipeLayout swipeLayout;

    public SwipeClickListener(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void onClick(View v) {
        SwipeLayout.handleClick(swipeLayout);
    }

}
