/*
 * Draws a ring with a draggable thumb and a coloured arc, and reports the thumb's position as a
 * fraction of a turn. init copies the XML attributes into fields, onSizeChanged fits the ring into
 * the largest centred square, and onDraw places the thumb from mAngle. A drag that starts on the
 * thumb goes through updateSliderState, which turns the touch point into mAngle, tells the
 * listener, and derives the arc sweep floatingAngle through updateFloatingAngle and calFourth.
 * setPosition sets the same two fields from a fraction. Neither path draws anything; the picture
 * follows on the next onDraw, which onTouchEvent requests after every event.
 */
package com.cynolix.proxii;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CircularSliderNew extends View {

    private Drawable mThumbImage;
    private int mThumbColor;
    private int mThumbSize;
    /**
     * Angle in radians, counterclockwise from three o'clock, that counts as position 0; the
     * reported fraction is measured from it.
     */
    private double mStartAngle;

    private PointF mCenter;
    private int mCircleCenterY;
    private int mCircleCenterX;
    /**
     * Radius of the stroke's centre line, set in onSizeChanged; the thumb centre rides on this
     * line.
     */
    private int mCircleRadius;

    private int mBorderThickness;
    private int mBorderColor;
    private int mThumbX;
    private int mThumbY;
    /**
     * True from an ACTION_DOWN that lands on the thumb until ACTION_UP; moves change the angle
     * only while it is set.
     */
    private boolean mIsThumbSelected=false;
    /**
     * Shared by the ring and the thumb dot, so onDraw resets its colour and style before drawing
     * the ring each time.
     */
    private Paint mPaint=new Paint();
    /**
     * Strokes the arc; its colour comes from the thumb_color resource in init, while its width and
     * style are set in onDraw.
     */
    private Paint mPaintSelector=new Paint();
    private Path.Direction mDirection;

    private int mPadding;

    private OnSliderMovedListener mListener;

    public interface OnSliderMovedListener {
        void onSliderMoved(double percent);
    }

    public CircularSliderNew(Context context) {
        this(context, null);
    }

    public CircularSliderNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSliderNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularSliderNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the CircularSlider attributes and passes them to the setters, with defaults of π/2
     * radians for both angles, a 50 px gray thumb and a 20 px red border. Every read happens
     * before a.recycle(), which hands the array back to the framework, so nothing may read from it
     * afterwards.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Setup the arguments passed in through xml
        TypedArray a = context.obtainStyledAttributes(attrs,
                me.angrybyte.circularslider.R.styleable.CircularSlider, defStyleAttr, 0);

        float startAngle = a.getFloat(me.angrybyte.circularslider.R.styleable.CircularSlider_start_angle, (float)Math.PI/2);
        float angle = a.getFloat(me.angrybyte.circularslider.R.styleable.CircularSlider_angle, (float)Math.PI/2);
        int thumbSize = a.getDimensionPixelSize(me.angrybyte.circularslider.R.styleable.CircularSlider_thumb_size, 50);
        int thumbColor = a.getColor(me.angrybyte.circularslider.R.styleable.CircularSlider_thumb_color, Color.GRAY);
        int borderThickness = a.getDimensionPixelSize(me.angrybyte.circularslider.R.styleable.CircularSlider_border_thickness, 20);
        int borderColor = a.getColor(me.angrybyte.circularslider.R.styleable.CircularSlider_border_color, Color.RED);
        Drawable thumbImage = a.getDrawable(me.angrybyte.circularslider.R.styleable.CircularSlider_thumb_image);

        this.setStartAngle(startAngle);
        this.setAngle(angle);
        this.setBorderThickness(borderThickness);
        this.setBorderColor(borderColor);
        this.setThumbSize(thumbSize);
        this.setThumbImage(thumbImage);
        this.setThumbColor(thumbColor);

        mPaintSelector=new Paint();
        mPaintSelector.setColor(getResources().getColor(R.color.thumb_color));

        // Averages the paddings into one inset: with 12 px on every side on API 17 and later,
        // (12*4 + 12 + 12) / 6 = 12. Start and end padding exist only from API 17, hence the
        // four-value branch.
        int padding;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            padding = (getPaddingLeft() + getPaddingRight() + getPaddingBottom() + getPaddingTop() +
                    getPaddingEnd() + getPaddingStart()) / 6;
        } else {
            padding = (getPaddingLeft() + getPaddingRight() + getPaddingBottom() + getPaddingTop()) / 4;
        }
        this.setPadding(padding);

        a.recycle();
    }

    /**
     * None of these setters calls invalidate, so a change shows on the next draw; a new border
     * thickness or padding moves the radius only at the next onSizeChanged.
     */
    public void setStartAngle(double startAngle) {
        this.mStartAngle = startAngle;
    }

    public void setAngle(double angle) {
        this.mAngle = angle;
    }

    public void setThumbSize(int thumbSize) {
        this.mThumbSize = thumbSize;
    }

    public void setBorderThickness(int circleBorderThickness) {
        this.mBorderThickness = circleBorderThickness;
    }

    public void setBorderColor(int color) {
        this.mBorderColor = color;
    }

    public void setThumbImage(Drawable drawable) {
        this.mThumbImage = drawable;
    }

    public void setThumbColor(int color) {
        this.mThumbColor = color;
    }

    /**
     * Overloads, rather than overrides, View.setPadding(int, int, int, int); it stores the inset
     * that onSizeChanged subtracts from the radius and leaves the View's own padding unchanged.
     */
    public void setPadding(int padding) {
        this.mPadding = padding;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example with w=400 and h=300: side 300, xOffset 50, square_right 350, so the centre is
        // at x = 175 + 25 = 200 and y = 150; with a 20 px border and no padding the radius is 150
        // - 10 = 140.
        int smallerDimension = w < h ? w : h;
        int xOffset = (w - smallerDimension) / 2;
        int yOffset = (h - smallerDimension) / 2;
        int square_right = xOffset + smallerDimension;
        int square_bottom = yOffset + smallerDimension;
        mCircleCenterX = (square_right / 2) + (w - square_right) / 2;
        mCircleCenterY = (square_bottom / 2) + (h - square_bottom) / 2;
        // The stroke is drawn centred on the radius, so pulling it in by half the stroke width
        // keeps the whole ring inside the square.
        mCircleRadius = (smallerDimension / 2) - (mBorderThickness / 2) - mPadding;
        Log.e("mcircleX","mcircleX"+mCircleCenterX);
        Log.e("mcircleY","mcircleY"+mCircleCenterX);
        Log.e("mcircleRADIus","mcircleRADIus"+mCircleRadius);
        super.onSizeChanged(w, h, oldw, oldh);

    }
    /**
     * Set after the first draw of the dot thumb, so initialThumbX and initialThumbY keep only that
     * first position.
     */
    private boolean initialThumbSaved;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset on every draw because the dot branch below leaves mPaint filled and in the thumb
        // colour.
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderThickness);
        mPaint.setAntiAlias(true);

        mPaintSelector.setStyle(Paint.Style.STROKE);
        mPaintSelector.setStrokeWidth(mBorderThickness);
        mPaintSelector.setAntiAlias(true);
        canvas.drawCircle(mCircleCenterX, mCircleCenterY, mCircleRadius, mPaint);

        // Screen y grows downward, so the sine is subtracted: with the default mAngle of π/2 the
        // thumb sits at the top of the ring, at (cx, cy - r).
        mThumbX = (int) (mCircleCenterX + mCircleRadius * Math.cos(mAngle));
        mThumbY = (int) (mCircleCenterY - mCircleRadius * Math.sin(mAngle));
        Log.e("anglex","anglex:"+mAngle);
        Log.e("newAng","newAng"+Math.cos(mAngle));

        Log.e("ttt","ttt"+(2*mThumbX*Math.PI/360));
      Log.e("mThumbY","mThumbY"+mThumbY);
        RectF oval=new RectF();
        // The square around the ring's centre whose side is the ring's diameter, so the arc lies
        // on the ring also when the view is not square.
        oval.set(mCircleCenterX - mCircleRadius, mCircleCenterY - mCircleRadius, mCircleCenterX + mCircleRadius, mCircleCenterY + mCircleRadius);
        // Canvas measures arcs clockwise from three o'clock, so 270 starts the sweep at the
        // top of the ring. The arc is drawn under the thumb, whether an image or a dot.
        canvas.drawArc(oval, 270, floatingAngle, false, mPaintSelector);
        // An image thumb fills a square of side mThumbSize centred on the point, while the dot
        // uses mThumbSize as its radius and so is twice as wide.
        if (mThumbImage != null) {
            mThumbImage.setBounds(mThumbX - (mThumbSize / 2),
                    mThumbY - (mThumbSize / 2),
                    mThumbX + (mThumbSize / 2),
                    mThumbY + (mThumbSize / 2));
            mThumbImage.draw(canvas);


        } else {
            mPaint.setColor(mThumbColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mThumbX, mThumbY, mThumbSize, mPaint);
            if (!initialThumbSaved){
                initialThumbX=mThumbX;
                initialThumbY=mThumbY;
                initialThumbSaved=true;
            }
        }

    }


    /**
     * Last fraction from updateSliderState; with the default start angle of π/2 it lies between
     * -0.75 and 0.25.
     */
    double lastPercent;
    /**
     * Coordinates are taken relative to the centre with y pointing up; acos gives 0 to π, and the
     * sign flips for points below the centre, so mAngle ends between -π and π. floatingAngle is
     * first seeded with the unsigned angle, which updateFloatingAngle then turns into a sweep.
     * Example with start angle π/2: a touch straight left of the centre gives π, so the fraction
     * is (π - π/2) / (2π) = 0.25.
     */
    private void updateSliderState(int x, int y) {
        int xPos = x - mCircleCenterX;
        int yPos = mCircleCenterY - y;
        double dist = Math.sqrt(Math.pow(xPos, 2) + Math.pow(yPos, 2));
        mAngle = Math.acos(xPos / dist);
        Log.e("mAngle+++++kkkfgg+",""+mAngle);
        floatingAngle= (float) mAngle;
        if (yPos < 0) {
            mAngle = -mAngle;
        }
        // The listener gets the fraction before the arc sweep is updated.
        if (mListener != null) {
            mListener.onSliderMoved((mAngle-mStartAngle)/(2*Math.PI));
            Log.e("listenr","listenr"+(mAngle-mStartAngle)/(2*Math.PI));
        }
        updateFloatingAngle((mAngle - mStartAngle) / (2 * Math.PI));
        lastPercent=(mAngle - mStartAngle) / (2 * Math.PI);
    }

    /**
     * Sweep of the drawn arc in degrees, from 270; updateSliderState and setPosition both seed it
     * with an unsigned angle in radians before updateFloatingAngle rescales it.
     */
    private float floatingAngle=0;
    /**
     * Values outside 0 to 1 are ignored. The arc sweep is set as a drag to the same place would
     * set it. The view is not redrawn here, so the new angle appears on the next draw.
     */
    public void setPosition(double percent) {
        if (percent >= 0 && percent <= 1) {
            mAngle = mStartAngle + (2*Math.PI)*percent;
            // acos(cos(a)) folds the angle into 0 to π, the same unsigned value that a drag seeds.
            floatingAngle = (float) Math.acos(Math.cos(mAngle));
            // atan2 wraps mAngle into -π to π as a drag would. With start π/2 and percent 0.5:
            // mAngle 3π/2, folded π/2, wrapped -π/2, fraction -0.5, sweep -(1.571 - 180.3), about
            // 178.7.
            updateFloatingAngle((Math.atan2(Math.sin(mAngle), Math.cos(mAngle)) - mStartAngle) / (2 * Math.PI));
            Log.e("posangle","posangle"+mAngle);
        }
    }

    public void setOnSliderMovedListener(OnSliderMovedListener listener) {
        this.mListener = listener;
    }

    private int initialThumbX;
    private int initialThumbY;
    /**
     * Current thumb angle in radians, with the same convention as mStartAngle; init overwrites
     * this starting value through setAngle.
     */
    private double mAngle=mStartAngle;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x and y are declared in the ACTION_DOWN case but scoped to the whole switch, so
        // ACTION_MOVE reuses them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A drag starts only inside a box reaching mThumbSize on each side of the thumb
                // centre, which is the dot's radius.
                if (x < mThumbX + mThumbSize &&
                        x > mThumbX - mThumbSize &&
                        y < mThumbY + mThumbSize &&
                        y > mThumbY - mThumbSize) {
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // dragged; ACTION_UP gives control back.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    mIsThumbSelected = true;
                    updateSliderState(x, y);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsThumbSelected) {
                    x = (int) event.getX();
                    y = (int) event.getY();
                    updateSliderState(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                mIsThumbSelected = false;
                break;
        }
        // Returning true for every event, including touches off the thumb, keeps the rest of the
        // gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * For val from -0.75 to 0, all three branches apply one formula, the negated sum of the seed
     * and val*360.6: a seed of 1.0 with val -0.1 gives -(1.0 - 36.06) = 35.06. For any other
     * value, positive or below -0.75, the sweep is 270 plus the seed plus calFourth(val)*360.
     */
    private void updateFloatingAngle(double val){
        Log.e("jffjjTAG", "updateFloatingAngle: "+val );
        if (val<=0 && val>=-0.25){
            floatingAngle=-(float) (floatingAngle+val*360.6f);
        }else if (val>=-0.5 && val<-0.25){
            floatingAngle=-(float) (floatingAngle+val*360.6f);
        }else if (val>=-0.75 && val<-0.5){
            floatingAngle=-(float) (floatingAngle+val*360.6f);
        }else {
            floatingAngle= (float) (270f+floatingAngle+(calFourth(val))*360f);
        }
    }

    /**
     * Returns 0.24 for val up to 0.01, falling by 0.01 per hundredth, and 0 from 0.24 up. Checks
     * run top down, so a boundary such as 0.10 matches the earlier branch and gives 0.14. Negative
     * values match no branch and give 0. Example: 0.105 gives 0.14.
     */
    private double calFourth(double val){
        double temp=0;
        if(val>=.24 ){
            temp= 0.0;
        }else if(val>=.23  && val<=.24 ){
            temp= .01;
        }
        else if(val>=.22  && val<=.23 ){
            temp= .02;
        }else if(val>=.21  && val<=.22 ){
            temp= .03;
        }else if(val>=.20  && val<=.21 ){
            temp= .04;
        }else if(val>=.19  && val<=.20 ){
            temp= .05;
        }else if(val>=.18  && val<=.19 ){
            temp= .06;
        }else if(val>=.17  && val<=.18 ){
            temp= .07;
        }else if(val>=.16  && val<=.17 ){
            temp= .08;
        }
        else if(val>=.15  && val<=.16 ){
            temp= .09;
        }else  if(val>=.14 && val<=.15){
            temp=.1;
        }else if(val>=.13 && val<=.14){
            temp=.11;
        }else if(val>=.12 && val<=.13){
            temp=.12;
        }else if(val>=.11 && val<=.12){
            temp=.13;
        }else if(val>=.10 && val<=.11){
            temp=.14;
        }
        else if(val>=.09 && val<=.10){
            temp=.15;
        }else if(val>=.08 && val<=.09){
            temp=.16;
        }else if(val>=.07 && val<=.08){
            temp=.17;
        }else if(val>=.06 && val<=.07){
            temp=.18;
        }else if(val>=.05 && val<=.06){
            temp=.19;
        }else if(val>=.04 && val<=.05){
            temp=.20;
        }else if(val>=.03 && val<=.04){
            temp=.21;
        }else if(val>=.02 && val<=.03){
            temp=.22;
        }else if(val>=.01 && val<=.02){
            temp=.23;
        }
        else if(val>=0.0 && val<=.01){
            temp=.24;
        }

        return temp;
    }
}
