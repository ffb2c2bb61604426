// A RecyclerView item decoration that draws the given drawable as a line under every row but the
// last.
package com.cynolix.proxii;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleDecorator extends RecyclerView.ItemDecoration {

    /**
     * This may be null; then every row gets a zero offset and onDraw draws nothing.
     */
    private final Drawable divider;

    public RecycleDecorator(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Returns 0 when there is no drawable, otherwise at least 1 px. A drawable that reports -1 for
     * its intrinsic height, as a ColorDrawable does, still gives a 1 px line.
     */
    private int getDividerHeight() {
        if (divider == null) {
            return 0;
        }
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = state.getItemCount() - 1;
        // NO_POSITION marks a view whose adapter position is unknown, as during removal; that view
        // and the last row get no gap. With one item, last is 0, so no row gets a gap.
        if (position != RecyclerView.NO_POSITION && position < last) {
            outRect.set(0, 0, 0, getDividerHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, inside the gap that getItemOffsets
            // reserved. getBottom is the layout position and ignores translationY.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + getDividerHeight());
            divider.draw(c);
        }
    }
}
