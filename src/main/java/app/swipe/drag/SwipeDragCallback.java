package app.swipe.drag;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.tools.proxy.free.location.view.treerecyclerview.widget.swipe.SwipeLayout;
import com.tools.proxy.free.location.view.treerecyclerview.widget.swipe.SwipeLayout.DragEdge;
import com.tools.proxy.free.location.view.treerecyclerview.widget.swipe.SwipeLayout.ShowMode;
import com.tools.proxy.free.location.view.treerecyclerview.widget.swipe.SwipeLayout.Status;

import java.util.List;

public class SwipeDragCallback extends ViewDragHelper.Callback {
    public final SwipeLayout swipeLayout;
    public boolean wasClosed = true;

    public SwipeDragCallback(SwipeLayout swipeLayout) {
        super();
        this.swipeLayout = swipeLayout;
    }

    @Override
    public boolean tryCaptureView(@NonNull View child, int pointerId) {
        // Only the surface view and the bottom views can be dragged.
        boolean result = child == swipeLayout.getSurfaceView() || swipeLayout.getBottomViews().contains(child);
        if (result) wasClosed = swipeLayout.getOpenStatus() == Status.Close;
        return result;
    }

    @Override
    public int getViewHorizontalDragRange(@NonNull View child) {
        return SwipeLayout.dragDistance(swipeLayout);
    }

    @Override
    public int getViewVerticalDragRange(@NonNull View child) {
        return SwipeLayout.dragDistance(swipeLayout);
    }

    @Override
    public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
        if (child == swipeLayout.getSurfaceView()) {
            switch (SwipeLayout.currentDragEdge(swipeLayout)) {
                case Top:
                case Bottom: {
                    return swipeLayout.getPaddingLeft();
                }
                case Left: {
                    if (left < swipeLayout.getPaddingLeft()) return swipeLayout.getPaddingLeft();
                    if (left > swipeLayout.getPaddingLeft() + SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getPaddingLeft() + SwipeLayout.dragDistance(swipeLayout);
                    break;
                }
                case Right: {
                    if (left > swipeLayout.getPaddingLeft()) return swipeLayout.getPaddingLeft();
                    if (left < swipeLayout.getPaddingLeft() - SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getPaddingLeft() - SwipeLayout.dragDistance(swipeLayout);
                    break;
                }
            }
        } else if (swipeLayout.getCurrentBottomView() == child) {
            switch (SwipeLayout.currentDragEdge(swipeLayout)) {
                case Top:
                case Bottom: {
                    return swipeLayout.getPaddingLeft();
                }
                case Left: {
                    if (SwipeLayout.showMode(swipeLayout) == ShowMode.PullOut) {
                        if (left > swipeLayout.getPaddingLeft())
                            return swipeLayout.getPaddingLeft();
                    }
                    break;
                }
                case Right: {
                    if (SwipeLayout.showMode(swipeLayout) == ShowMode.PullOut) {
                        if (left < swipeLayout.getMeasuredWidth() - SwipeLayout.dragDistance(swipeLayout))
                            return swipeLayout.getMeasuredWidth() - SwipeLayout.dragDistance(swipeLayout);
                    }
                    break;
                }
            }
        }
        return left;
    }

    @Override
    public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
        if (child == swipeLayout.getSurfaceView()) {
            switch (SwipeLayout.currentDragEdge(swipeLayout)) {
                case Left:
                case Right: {
                    return swipeLayout.getPaddingTop();
                }
                case Top: {
                    if (top < swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    if (top > swipeLayout.getPaddingTop() + SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getPaddingTop() + SwipeLayout.dragDistance(swipeLayout);
                    break;
                }
                case Bottom: {
                    if (top < swipeLayout.getPaddingTop() - SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getPaddingTop() - SwipeLayout.dragDistance(swipeLayout);
                    if (top > swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    break;
                }
            }
        } else {
            View surfaceView = swipeLayout.getSurfaceView();
            int surfaceViewTop = surfaceView == null ? 0 : surfaceView.getTop();
            switch (SwipeLayout.currentDragEdge(swipeLayout)) {
                case Left:
                case Right: {
                    return swipeLayout.getPaddingTop();
                }
                case Top: {
                    if (SwipeLayout.showMode(swipeLayout) == ShowMode.PullOut) {
                        if (top > swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                    } else {
                        int newTop = surfaceViewTop + dy;
                        if (newTop < swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                        if (newTop > swipeLayout.getPaddingTop() + SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getPaddingTop() + SwipeLayout.dragDistance(swipeLayout);
                    }
                    break;
                }
                case Bottom: {
                    if (SwipeLayout.showMode(swipeLayout) == ShowMode.PullOut) {
                        if (top < swipeLayout.getMeasuredHeight() - SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getMeasuredHeight() - SwipeLayout.dragDistance(swipeLayout);
                    } else {
                        int newBottom = surfaceViewTop + dy;
                        if (newBottom >= swipeLayout.getPaddingTop()) return swipeLayout.getPaddingTop();
                        if (newBottom <= swipeLayout.getPaddingTop() - SwipeLayout.dragDistance(swipeLayout)) return swipeLayout.getPaddingTop() - SwipeLayout.dragDistance(swipeLayout);
                    }
                    break;
                }
            }
        }
        return top;
    }

    @Override
    public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
        View surfaceView = swipeLayout.getSurfaceView();
        if (surfaceView == null) return;
        View currentBottomView = swipeLayout.getCurrentBottomView();
        int evLeft = surfaceView.getLeft();
        int evRight = surfaceView.getRight();
        int evTop = surfaceView.getTop();
        int evBottom = surfaceView.getBottom();
        if (changedView == surfaceView) {
            if (SwipeLayout.showMode(swipeLayout) == ShowMode.PullOut && currentBottomView != null) {
                if (SwipeLayout.currentDragEdge(swipeLayout) == DragEdge.Left || SwipeLayout.currentDragEdge(swipeLayout) == DragEdge.Right)
                    currentBottomView.offsetLeftAndRight(dx);
                else currentBottomView.offsetTopAndBottom(dy);
            }
        } else if (swipeLayout.getBottomViews().contains(changedView)) {
            if (SwipeLayout.showMode(swipeLayout) == ShowMode.PullOut) {
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                Rect rect = SwipeLayout.bottomViewRect(swipeLayout, SwipeLayout.currentDragEdge(swipeLayout));
                if (currentBottomView != null) currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;
                if (SwipeLayout.currentDragEdge(swipeLayout) == DragEdge.Left && newLeft < swipeLayout.getPaddingLeft()) newLeft = swipeLayout.getPaddingLeft();
                else if (SwipeLayout.currentDragEdge(swipeLayout) == DragEdge.Right && newLeft > swipeLayout.getPaddingLeft()) newLeft = swipeLayout.getPaddingLeft();
                else if (SwipeLayout.currentDragEdge(swipeLayout) == DragEdge.Top && newTop < swipeLayout.getPaddingTop()) newTop = swipeLayout.getPaddingTop();
                else if (SwipeLayout.currentDragEdge(swipeLayout) == DragEdge.Bottom && newTop > swipeLayout.getPaddingTop()) newTop = swipeLayout.getPaddingTop();
                surfaceView.layout(newLeft, newTop, newLeft + swipeLayout.getMeasuredWidth(), newTop + swipeLayout.getMeasuredHeight());
            }
        }
        swipeLayout.dispatchRevealEvent(evLeft, evTop, evRight, evBottom);
        swipeLayout.dispatchSwipeEvent(evLeft, evTop, dx, dy);
        swipeLayout.invalidate();
        SwipeLayout.onDragPositionChanged(swipeLayout);
    }

    @Override
    public void onViewReleased(@NonNull View releasedChild, float xVel, float yVel) {
        swipeLayout.processRelease(xVel, yVel, wasClosed);
        for (SwipeLayout.SwipeListener listener : (List<SwipeLayout.SwipeListener>) SwipeLayout.swipeListeners(swipeLayout)) listener.onHandRelease(swipeLayout, xVel, yVel);
        swipeLayout.invalidate();
    }
}
