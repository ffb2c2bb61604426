// A plain line chart drawn on a Canvas, one line per data series, with a text label under each
// point.
package com.cynolix.proxii;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineView extends View {

    private static final int SHOW_POPUPS_NONE = 3;

    /**
     * This list and dataLists are never null, because both setters turn null into an empty list,
     * so the loops in getPointCount and onDraw need no null checks.
     */
    private ArrayList<String> bottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Float>> dataLists = new ArrayList<>();
    /**
     * This is never empty, because setColorArray ignores null or empty arrays, so the modulo in
     * onDraw cannot divide by zero.
     */
    private int[] colorArray = new int[]{Color.BLUE};
    private boolean drawDotLine = false;
    private int showPopup = SHOW_POPUPS_NONE;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every size below is in dp times density; at density 3, for example, the 2 dp line stroke
        // is 6 px.
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density);
        // Dashes are 4 dp long with 4 dp gaps, for both the baseline and the guide lines.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
    }

    /** Labels under the x positions, one per data point. */
    public void setBottomTextList(ArrayList<String> bottomTextList) {
        this.bottomTextList = bottomTextList == null ? new ArrayList<String>() : bottomTextList;
        // The measured width depends on the number of points, so a new label list needs a new
        // layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    /** Line colour per series; series i uses colorArray[i % length]. */
    public void setColorArray(int[] colorArray) {
        if (colorArray != null && colorArray.length > 0) {
            this.colorArray = colorArray;
        }
        invalidate();
    }

    /** Whether dashed vertical guide lines are drawn at each x position. */
    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    /** 3 draws no value labels; any other value writes each point's value above it. */
    public void setShowPopup(int popupType) {
        this.showPopup = popupType;
        invalidate();
    }

    /** The series to plot; the nth value of each series sits above the nth bottom label. */
    public void setFloatDataList(ArrayList<ArrayList<Float>> dataLists) {
        this.dataLists = dataLists == null ? new ArrayList<ArrayList<Float>>() : dataLists;
        requestLayout();
        invalidate();
    }

    /**
     * Counts the x positions as the longest of the label list and every series; with 5 labels and
     * series of 3 and 7 values, the count is 7 and positions 5 and 6 get no label.
     */
    private int getPointCount() {
        int count = bottomTextList.size();
        for (ArrayList<Float> list : dataLists) {
            count = Math.max(count, list.size());
        }
        return count;
    }

    /**
     * Only onMeasure uses this; onDraw recomputes the spacing from the width actually given.
     */
    private float getStep() {
        return 60 * density;
    }

    private float getSideMargin() {
        return 30 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired width is two side margins plus one step per gap; at density 2 with 7 points,
        // that is 120 + 6 × 120 = 840 px plus padding, and a count of 0 or 1 leaves only the
        // margins.
        int width = (int) (2 * getSideMargin() + Math.max(0, getPointCount() - 1) * getStep())
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (200 * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize applies the parent's constraints, so an exact or at-most spec can override
        // the desired size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPointCount();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft() + getSideMargin();
        float right = getWidth() - getPaddingRight() - getSideMargin();
        // Points are spread evenly across the drawable width, and a single point gets step 0, so
        // it sits at the left margin.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float textHeight = textPaint.getTextSize();
        // The bottom label baseline sits half a text height above the bottom padding, the chart
        // ends 1.5 text heights above that, and two text heights at the top leave room for value
        // labels.
        float bottomTextY = getHeight() - getPaddingBottom() - textHeight / 2;
        float chartBottom = bottomTextY - textHeight * 1.5f;
        float chartTop = getPaddingTop() + textHeight * 2;
        // Clamped to 1 so a very short view still gets a positive plot height.
        float chartHeight = Math.max(1, chartBottom - chartTop);

        // The y scale runs from 0 to the largest non-null value over all series. If none is above
        // 0, max becomes 1, which keeps the division defined; negative values then plot below the
        // baseline.
        float max = 0;
        for (ArrayList<Float> list : dataLists) {
            for (Float value : list) {
                if (value != null && value > max) {
                    max = value;
                }
            }
        }
        if (max <= 0) {
            max = 1;
        }

        // The baseline spans the full inner width, margins included.
        canvas.drawLine(getPaddingLeft(), chartBottom, getWidth() - getPaddingRight(), chartBottom, gridPaint);
        for (int i = 0; i < count; i++) {
            float x = left + i * step;
            if (drawDotLine) {
                canvas.drawLine(x, chartTop, x, chartBottom, gridPaint);
            }
            if (i < bottomTextList.size() && bottomTextList.get(i) != null) {
                canvas.drawText(bottomTextList.get(i), x, bottomTextY, textPaint);
            }
        }

        for (int s = 0; s < dataLists.size(); s++) {
            ArrayList<Float> list = dataLists.get(s);
            int color = colorArray[s % colorArray.length];
            linePaint.setColor(color);
            pointPaint.setColor(color);
            // Null values are skipped without a moveTo, so the line joins the points on either
            // side of a gap; the first non-null value starts the path.
            Path path = new Path();
            boolean started = false;
            for (int i = 0; i < list.size(); i++) {
                Float value = list.get(i);
                if (value == null) {
                    continue;
                }
                float x = left + i * step;
                // For example, with max 8, value 2 and a chartHeight of 300 px, y is chartBottom -
                // 75.
                float y = chartBottom - value / max * chartHeight;
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            canvas.drawPath(path, linePaint);
            // The second pass draws the dots, so they lie on top of the finished line.
            for (int i = 0; i < list.size(); i++) {
                Float value = list.get(i);
                if (value == null) {
                    continue;
                }
                float x = left + i * step;
                float y = chartBottom - value / max * chartHeight;
                canvas.drawCircle(x, y, 4 * density, pointPaint);
                if (showPopup != SHOW_POPUPS_NONE) {
                    // Each value label is centred above its dot, half a text height up.
                    canvas.drawText(formatValue(value), x, y - textHeight / 2, textPaint);
                }
            }
        }
    }

    /**
     * Whole values print with no fraction, so 5.0 gives "5" and 5.5 gives "5.5".
     */
    private static String formatValue(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }
}
