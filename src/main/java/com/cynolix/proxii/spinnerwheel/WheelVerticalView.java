// A vertical wheel picker that draws the adapter's item views around the current one and changes
// item on a vertical drag or a tap.
package com.cynolix.proxii.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Each item view is built once per index by the adapter and reused for every draw, and the row
 * height is worked out once and cached. scrollOffset holds the part of a drag that has not yet
 * been turned into an item change.
 */
public class WheelVerticalView extends AbstractWheel {

    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private final SparseArray<View> itemViews = new SparseArray<>();
    // Only lends its LayoutParams to inflated item layouts, so their root height is kept.
    private final FrameLayout inflateParent;
    private final Paint linePaint = new Paint();
    private final int touchSlop;
    private int itemHeight = 0;
    /**
     * This is the pixel shift of all rows from their rest position; after each dragBy it lies
     * between minus and plus half a row.
     */
    private float scrollOffset = 0;
    private float downY;
    private float lastY;
    private boolean dragging = false;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateParent = new FrameLayout(context);
        // A finger must move past this many pixels before a drag starts, so a tap with a small
        // jitter stays a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAdapterChanged() {
        // The cached views and height belong to the old adapter. Clearing them here, before
        // setViewAdapter requests layout, makes the next measure rebuild both from the new
        // adapter.
        itemViews.clear();
        itemHeight = 0;
        scrollOffset = 0;
    }

    /**
     * Height of one row: the first item view's layout height when fixed, else its measured height,
     * or 40dp when that is 0.
     */
    public int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (getItemsCount() > 0) {
            // Building item 0's view here also caches it. With no items the height falls back to
            // 40dp, and that value stays cached until the next adapter change.
            View first = getItemView(0);
            ViewGroup.LayoutParams params = first.getLayoutParams();
            // params.height > 0 leaves out MATCH_PARENT (-1) and WRAP_CONTENT (-2); a view built
            // without a layout has no params at all.
            if (params != null && params.height > 0) {
                height = params.height;
            } else {
                first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = first.getMeasuredHeight();
            }
        }
        if (height <= 0) {
            // At density 2.0 this is 80 px.
            height = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        itemHeight = height;
        return itemHeight;
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, inflateParent);
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        // For example, 80 px rows, 5 visible items and 10 px of padding at top and bottom give 420
        // px.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int rowHeight = getItemHeight();
        int left = getPaddingLeft();
        int rowWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        // This is the top of the centre row; with a height of 420 and rows of 80 it is 170.
        float centerTop = (getHeight() - rowHeight) / 2f;
        // This draws one more row on each side than fits, so a row sliding in during a drag is
        // already drawn. With 5 visible items that is current-3 to current+3.
        int around = visibleItems / 2 + 1;
        for (int i = currentItem - around; i <= currentItem + around; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View view = getItemView(i);
            // These views are never attached to a parent that would lay them out, so each is
            // measured and laid out to exactly one row before drawing.
            view.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, rowWidth, rowHeight);
            canvas.save();
            // For example, with centreTop 170, rows of 80 and an offset of -20, item current+1 is
            // drawn at 230.
            canvas.translate(left, centerTop + (i - currentItem) * rowHeight + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
    }

    /**
     * A vertical drag moves the rows with the finger and changes the current item each time half a
     * row has passed the centre. A tap above or below the centre row moves one item that way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // lastY is reset where the drag starts, so the slop distance itself does not
                    // move the rows.
                    lastY = y;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // This keeps a scrolling parent from taking over the gesture mid-drag.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    dragBy(y - lastY);
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // The partial offset is dropped, so the rows jump back to the current item
                    // with no animation.
                    scrollOffset = 0;
                    invalidate();
                } else {
                    // A tap inside the centre row changes nothing. setCurrentItem clamps, so a tap
                    // above item 0 also does nothing.
                    float centerTop = (getHeight() - getItemHeight()) / 2f;
                    if (y < centerTop) {
                        setCurrentItem(currentItem - 1);
                    } else if (y > centerTop + getItemHeight()) {
                        setCurrentItem(currentItem + 1);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void dragBy(float dy) {
        int rowHeight = getItemHeight();
        int last = getItemsCount() - 1;
        // For example, with rows of 80, an offset of 30 plus a dy of 20 gives 50, which is over
        // 40. The offset becomes -30 and the wheel moves one item earlier.
        scrollOffset += dy;
        // Rows moving down bring earlier items to the centre.
        while (scrollOffset > rowHeight / 2f && currentItem > 0) {
            scrollOffset -= rowHeight;
            // Each step notifies the listeners, so a fast drag over several rows gives one
            // onChanged call per row.
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -rowHeight / 2f && currentItem < last) {
            scrollOffset += rowHeight;
            setCurrentItem(currentItem + 1);
        }
        // At the first or last item the loops stop early, and this clamp keeps the rows from going
        // more than half a row past the end.
        scrollOffset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, scrollOffset));
        invalidate();
    }
}
