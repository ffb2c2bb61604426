// A RecyclerView item decoration that draws the theme's android:listDivider between rows (VERTICAL
// = 1) or columns (HORIZONTAL = 0).
package com.cynolix.proxii;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Any orientation value other than HORIZONTAL is treated as vertical, so the divider then goes
 * under each row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The attribute array has a single entry, so index 0 is listDivider; recycle must follow
        // getDrawable, because the TypedArray goes back to a shared pool after it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // This is null when the theme defines no listDivider, and then getDividerSize returns 0
        // and onDraw returns early.
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    /**
     * Gives the divider's thickness along the scroll direction. A drawable with no intrinsic size
     * reports -1, so Math.max clamps it to at least 1 px: -1 becomes 1 and 3 stays 3.
     */
    private int getDividerSize() {
        if (divider == null) {
            return 0;
        }
        int size = orientation == LinearLayoutManager.HORIZONTAL
                ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        return Math.max(1, size);
    }

    /**
     * Leaves a gap after every item, including the last one; onDraw paints the divider into
     * exactly that gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, getDividerSize(), 0);
        } else {
            outRect.set(0, 0, 0, getDividerSize());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = getDividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the child's margin puts the divider just past the margin, at the start of the
            // gap that getItemOffsets reserved.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int left = child.getRight() + params.rightMargin;
                // A horizontal divider runs the parent's full height between its top and bottom
                // padding.
                divider.setBounds(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // A vertical divider runs the parent's full width between its left and right
                // padding.
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
