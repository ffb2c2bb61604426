// Stand-in for com.daimajia.swipe.SwipeLayout (swipe-layout library, not served by any registry):
// a plain FrameLayout whose last child is the surface, slid sideways to reveal the bottom view(s).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The last child is the surface. A bottom view is registered per edge with addDrag; a direct
 * child it must be. Without any addDrag the first child is the bottom view of the right edge.
 * Dragging the surface towards the left reveals the right edge's view, towards the right the left
 * edge's view; the drag distance is the bottom view's width. Released past half way (or flung),
 * the layout opens, otherwise it closes. open() and close() jump to the end state at once.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only Left and Right exist in this stub; the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        /** The bottom view stays put under the surface. */
        LayDown,
        /** The bottom view moves in together with the surface. */
        PullOut
    }

    public enum Status {
        Open, Close, Middle
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new EnumMap<DragEdge, View>(DragEdge.class);
    private final Map<DragEdge, Boolean> swipeEnabled = new EnumMap<DragEdge, Boolean>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    private DragEdge currentEdge;
    /** Distance the surface has moved while in Middle, always >= 0. */
    private int dragOffset;
    private int surfaceBaseLeft;
    private boolean laidOut;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public View getSurfaceView() {
        int count = getChildCount();
        return count == 0 ? null : getChildAt(count - 1);
    }

    public void addDrag(DragEdge edge, View bottomView) {
        dragEdges.put(edge, bottomView);
        positionChildren();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        positionChildren();
    }

    public void setRightSwipeEnabled(boolean enabled) {
        swipeEnabled.put(DragEdge.Right, enabled);
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        swipeEnabled.put(DragEdge.Left, enabled);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        return status;
    }

    /** Opens towards the edge last dragged, or else the first edge that has a bottom view. */
    public void open() {
        if (status == Status.Open) {
            return;
        }
        if (status == Status.Close || currentEdge == null) {
            currentEdge = null;
            for (DragEdge edge : DragEdge.values()) {
                if (bottomView(edge) != null) {
                    currentEdge = edge;
                    break;
                }
            }
        }
        if (currentEdge != null) {
            // The status jumps straight to Open with no animation. The library's open() instead
            // slides the surface smoothly by default.
            setStatus(Status.Open, 0);
        }
    }

    public void close() {
        if (status != Status.Close) {
            // Closes in one step with no animation, unlike the library's close(), which slides the
            // surface back smoothly by default.
            setStatus(Status.Close, 0);
        }
    }

    private Map<DragEdge, View> edgeViews() {
        if (dragEdges.isEmpty() && getChildCount() > 1) {
            Map<DragEdge, View> fallback = new EnumMap<DragEdge, View>(DragEdge.class);
            fallback.put(DragEdge.Right, getChildAt(0));
            return fallback;
        }
        return dragEdges;
    }

    private View bottomView(DragEdge edge) {
        View view = edgeViews().get(edge);
        return view == getSurfaceView() ? null : view;
    }

    private boolean isSwipeEnabled(DragEdge edge) {
        Boolean enabled = swipeEnabled.get(edge);
        return enabled == null || enabled;
    }

    private boolean canSwipe() {
        for (DragEdge edge : DragEdge.values()) {
            if (bottomView(edge) != null && isSwipeEnabled(edge)) {
                return true;
            }
        }
        return status != Status.Close;
    }

    private int dragDistance(DragEdge edge) {
        View view = edge == null ? null : bottomView(edge);
        return view == null ? 0 : view.getMeasuredWidth();
    }

    /** Signed horizontal offset of the surface from its resting place. */
    private int currentOffset() {
        if (currentEdge == null || status == Status.Close) {
            return 0;
        }
        int distance = dragDistance(currentEdge);
        int offset = status == Status.Open ? distance : Math.min(dragOffset, distance);
        return currentEdge == DragEdge.Right ? -offset : offset;
    }

    private void setStatus(Status to, int offset) {
        Status from = status;
        List<SwipeListener> copy = new ArrayList<SwipeListener>(listeners);
        if (from == Status.Close && to != Status.Close) {
            for (SwipeListener l : copy) {
                l.onStartOpen(this);
            }
        }
        if (from == Status.Open && to != Status.Open) {
            for (SwipeListener l : copy) {
                l.onStartClose(this);
            }
        }
        status = to;
        dragOffset = offset;
        positionChildren();
        View surface = getSurfaceView();
        int left = surface == null ? 0 : surface.getLeft();
        int top = surface == null ? 0 : surface.getTop();
        for (SwipeListener l : copy) {
            l.onUpdate(this, left, top);
        }
        if (to == Status.Open && from != Status.Open) {
            for (SwipeListener l : copy) {
                l.onOpen(this);
            }
        }
        if (to == Status.Close && from != Status.Close) {
            for (SwipeListener l : copy) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        surfaceBaseLeft = surface == null ? 0 : surface.getLeft();
        laidOut = true;
        positionChildren();
    }

    private void positionChildren() {
        View surface = getSurfaceView();
        if (!laidOut || surface == null) {
            return;
        }
        surface.offsetLeftAndRight(surfaceBaseLeft + currentOffset() - surface.getLeft());
        for (Map.Entry<DragEdge, View> entry : edgeViews().entrySet()) {
            View view = entry.getValue();
            if (view == null || view == surface || view.getParent() != this) {
                continue;
            }
            int width = view.getWidth();
            int left;
            if (entry.getKey() == DragEdge.Right) {
                left = showMode == ShowMode.PullOut ? surface.getRight() : getWidth() - getPaddingRight() - width;
            } else {
                left = showMode == ShowMode.PullOut ? surface.getLeft() - width : getPaddingLeft();
            }
            view.offsetLeftAndRight(left - view.getLeft());
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    maybeStartDrag(ev);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                boolean handled = super.onTouchEvent(ev);
                return canSwipe() || handled;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    maybeStartDrag(ev);
                }
                if (dragging) {
                    dragTo(startOffset + (int) (ev.getX() - downX));
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                    endTouch();
                    return true;
                }
                endTouch();
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    private void maybeStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        DragEdge edge;
        if (status == Status.Close) {
            edge = dx < 0 ? DragEdge.Right : DragEdge.Left;
            if (bottomView(edge) == null || !isSwipeEnabled(edge)) {
                return;
            }
        } else {
            edge = currentEdge;
            if (edge == null || bottomView(edge) == null) {
                return;
            }
        }
        currentEdge = edge;
        dragging = true;
        downX = ev.getX();
        startOffset = currentOffset();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void dragTo(int signedOffset) {
        int distance = dragDistance(currentEdge);
        int offset = currentEdge == DragEdge.Right ? -signedOffset : signedOffset;
        offset = Math.max(0, Math.min(offset, distance));
        Status to = offset == 0 ? Status.Close : offset >= distance ? Status.Open : Status.Middle;
        if (to == status && (to != Status.Middle || offset == dragOffset)) {
            return;
        }
        setStatus(to, offset);
    }

    private void release() {
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            l.onHandRelease(this, xvel, yvel);
        }
        float openingVelocity = currentEdge == DragEdge.Right ? -xvel : xvel;
        boolean open;
        if (openingVelocity > minFlingVelocity) {
            open = true;
        } else if (openingVelocity < -minFlingVelocity) {
            open = false;
        } else {
            open = Math.abs(currentOffset()) * 2 > dragDistance(currentEdge);
        }
        if (open) {
            open();
        } else {
            close();
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
