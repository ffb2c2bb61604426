/*
 * Moves a view by touch inside its parent, pushes it out of circular overlap with a list of
 * sibling views, and writes each new translation into the stored per-user coordinate map. A first
 * ACTION_DOWN records the press, captures view and parent bounds once and switches the listener
 * into its dragging branch. Each later ACTION_MOVE scales the finger delta by the saved dashboard
 * scale, resolves collisions per axis, checks screen margins, moves the view and rewrites the
 * preference. ACTION_UP or ACTION_CANCEL ends the drag through onDragFinish. Holding 1–2 seconds
 * near the press point while dragging calls passedobj.exitEditMode().
 */
package com.cynolix.proxii.Fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.cynolix.proxii.ModelClasses.GeometeroyCoordinate;
import com.cynolix.proxii.ModelClasses.SavedDataDashboard;
import com.cynolix.proxii.database.Prefrences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Touch listener that drags a view inside its parent, keeps it from overlapping the views in
 * imageViews, fires passedobj.exitEditMode() on a long press, and saves the view's translation under
 * userId in the "SAVED_COORDINATES" preference after every move.
 */
class OnDragTouchListener implements View.OnTouchListener {

    /**
     * Offset from the raw touch point to the view's position, set on the first ACTION_DOWN and
     * zeroed by updateViewBounds and onDragFinish.
     */
    private float dX, dY;
    /**
     * Chooses the branch of onTouch: true from the first ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean isDragging;

    /**
     * Drag limits in the parent's own coordinates, filled by updateParentBounds.
     */
    private float maxLeft;
    private float maxTop;
    private float maxRight;
    private float maxBottom;

    private float xWhenAttached;
    private float yWhenAttached;

    private int width;
    private int height;

    private View mView;
    private View mParent;

    /**
     * Bounds are measured only on the first ACTION_DOWN after initListener. Later size changes are
     * not seen unless updateBounds is called again.
     */
    private boolean isInitialized = false;
    private OnDragActionListener mOnDragActionListener;
    /**
     * Last raw pointer position. Each move takes its delta from here and then overwrites it, so
     * deltas are per event rather than since the press.
     */
    private float mMotionDownY;
    private float mMotionDownX;
    private int tempMeasure;
    private ArrayList<View> imageViews;
    private FrameLayout frameLayout;
    private Context context;
    private Prefrences login_pref;
    private int userId;
    /**
     * Press point in raw screen pixels, truncated to int, used as the centre of the 20 px hold
     * window.
     */
    private int startX;
    private int startY;
    /**
     * Milliseconds a press must last before it counts as a long press.
     */
    private static final int MIN_CLICK_DURATION = 1000;
    private long startClickTime;
    /**
     * True while a hold is being timed. Set on ACTION_DOWN and cleared on release or once a long
     * press fires.
     */
    private boolean longClickActive;
    private DashBoardFragment.Passedobj passedobj;
    private Rect rect;

    /**
     * Views, preferences and callback are stored only when isLongPressed is true. Otherwise
     * initListener must be called before the first touch, because onTouch dereferences mView.
     */
    public OnDragTouchListener(Context context, View view, View mParent, OnDragTouchListener.OnDragActionListener onDragActionListener, boolean isLongPressed, ArrayList<View> imageViews, int userId, Prefrences login_pref, DashBoardFragment.Passedobj passedobj, int temp, FrameLayout frameLayout) {

        if (isLongPressed) {
            initListener(context, view, mParent, imageViews, userId, login_pref, passedobj, temp, frameLayout);
            setOnDragActionListener(onDragActionListener);
        }
    }

    /**
     * Uses the view's current parent as the drag area, so the view must already be attached when
     * this runs.
     */
    public OnDragTouchListener(Context context, View view, boolean isLongPressed, ArrayList<View> imageViews, int userId, Prefrences login_pref, DashBoardFragment.Passedobj passedobj, int temp, FrameLayout frameLayout) {
        this(context, view, (View) view.getParent(), null, isLongPressed, imageViews, userId, login_pref, passedobj, temp, frameLayout);
    }

    /**
     * Passes isLongPressed as false, so nothing is stored until initListener runs.
     */
    public OnDragTouchListener(Context context, View view, View mParent, ArrayList<View> imageViews, int userId, Prefrences login_pref, DashBoardFragment.Passedobj passedobj, int temp, FrameLayout frameLayout) {
        this(context, view, mParent, null, false, imageViews, userId, login_pref, passedobj, temp, frameLayout);
    }

    public OnDragTouchListener(Context context, View view, OnDragTouchListener.OnDragActionListener onDragActionListener, ArrayList<View> imageViews, int userId, Prefrences login_pref, DashBoardFragment.Passedobj passedobj, int temp, FrameLayout frameLayout) {
        this(context, view, (View) view.getParent(), onDragActionListener, false, imageViews, userId, login_pref, passedobj, temp, frameLayout);
    }

    public ArrayList<View> getImageViews() {
        return imageViews;
    }

    public void setImageViews(ArrayList<View> imageViews) {
        this.imageViews = imageViews;
    }

    public void setOnDragActionListener(OnDragTouchListener.OnDragActionListener onDragActionListener) {
        this.mOnDragActionListener = onDragActionListener;
    }

    /**
     * Clearing isInitialized makes the next ACTION_DOWN re-measure bounds for the new view and
     * parent. The drag callback is left unchanged.
     */
    public void initListener(Context context, View view, View mParent, ArrayList<View> imageViews, int userId, Prefrences login_pref, DashBoardFragment.Passedobj passedobj, int temp, FrameLayout frameLayout) {
        this.mView = view;
        this.mParent = mParent;
        this.isDragging = false;
        this.isInitialized = false;
        this.imageViews = imageViews;
        this.userId = userId;
        this.login_pref = login_pref;
        this.context = context;
        this.passedobj = passedobj;
        this.tempMeasure = temp;
        this.frameLayout = frameLayout;

    }

    public void updateBounds() {
        updateViewBounds();
        updateParentBounds();
        isInitialized = true;
    }

    /**
     * Records the view's size and position and drops any pending touch offset.
     */
    public void updateViewBounds() {

        this.width = mView.getWidth();
        this.xWhenAttached = mView.getX();
        dX = 0;
        this.height = mView.getHeight();
        this.yWhenAttached = mView.getY();
        dY = 0;
    }

    /**
     * Limits run from the parent's origin, for example 0..1080 by 0..1920 for a 1080x1920 parent.
     */
    public void updateParentBounds() {
        maxLeft = 0;
        maxRight = maxLeft + mParent.getWidth();
        maxTop = 0;
        maxBottom = maxTop + mParent.getHeight();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        for (int i = 0; i < ((ViewGroup) mView).getChildCount(); i++) {
            System.out.println(i + "=" + ((ViewGroup) mView).getChildAt(i).getX() + "," + ((ViewGroup) mView).getChildAt(i).getY());
        }

        if (isDragging) {
            // Clamps a rectangle to the parent. With width 200, maxRight 1080 and left 950, right
            // becomes 1150, is clamped to 1080, and left becomes 880.
            float[] bounds = new float[4];
            bounds[0] = motionEvent.getRawX() + dX;
            if (bounds[0] < maxLeft) {
                bounds[0] = maxLeft;
            }
            bounds[2] = bounds[0] + width;
            if (bounds[2] > maxRight) {
                bounds[2] = maxRight;
                bounds[0] = bounds[2] - width;
            }
            bounds[1] = motionEvent.getRawY() + dY;
            if (bounds[1] < maxTop) {
                bounds[1] = maxTop;
            }
            bounds[3] = bounds[1] + height;
            if (bounds[3] > maxBottom) {
                bounds[3] = maxBottom;
                bounds[1] = bounds[3] - height;
            }

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMotionDownX = motionEvent.getRawX();
                    mMotionDownY = motionEvent.getRawY();
                    startX = (int) motionEvent.getRawX();
                    startY = (int) motionEvent.getRawY();
                    Log.e("ACTION_DOWN", "onTouch: else");
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Ends the drag and stops the hold timer, so the next press starts a fresh one.
                case MotionEvent.ACTION_UP:
                    onDragFinish();
                    longClickActive = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = motionEvent.getRawX() - mMotionDownX;
                    float dy = motionEvent.getRawY() - mMotionDownY;
                    // With the press at time 0, a move at 1500 ms that is less than 20 px off on
                    // both axes exits edit mode. A move at 2001 ms, or exactly 20 px away, does
                    // not, because the bounds are strict.
                    if (longClickActive) {
                        int y = (int) motionEvent.getRawY();
                        int x = (int) motionEvent.getRawX();

                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration >= MIN_CLICK_DURATION && (clickDuration <= 2000 && (startY - 20 < y) && (y < startY + 20) && (startX - 20 < x) && (x < startX + 20))) {
                            passedobj.exitEditMode();
                            longClickActive = false;
                        }
                    }
                    mMotionDownX = motionEvent.getRawX();
                    mMotionDownY = motionEvent.getRawY();

                    float centerX = mView.getX();
                    int viewWidth = mView.getWidth();

                    Gson gson = new Gson();
                    // Assumes the preference already holds saved JSON with an entry for userId;
                    // otherwise savedData or cord is null. The whole map is read and rewritten on each
                    // move event.
                    SavedDataDashboard savedData = gson.fromJson(Prefrences.gettingString("SAVED_COORDINATES"), SavedDataDashboard.class);
                    HashMap<Integer, GeometeroyCoordinate> list = savedData.getLocationList();
                    GeometeroyCoordinate cord = list.get(userId);
                    // Index 0 is used as screen width and index 1 as screen height for the edge
                    // checks below.
                    int screenWidth = DashBoardFragment.deviceMeasure[0];
                    int screenHeight = DashBoardFragment.deviceMeasure[1];

                    // Divides finger movement by the saved scale to map screen pixels to unscaled
                    // layout pixels, for example scale 2 turns dx 10 into 5.
                    float cofficent = 1 / savedData.getScale();

                    // Integer division: a 101 px wide view adds 50.
                    centerX += viewWidth / 2;

                    float final_x = centerX + dx * cofficent;
                    float centerY = mView.getY();
                    int viewHeight = mView.getHeight();
                    centerY += viewHeight / 2;
                    // final_x and final_y are the proposed centre of the dragged view after this
                    // move.
                    float final_y = centerY + dy * cofficent;
                    boolean x_touching = false;
                    boolean y_touching = false;
                    // Keep the dragged view from overlapping the other views on each axis
                    for (View otherView : imageViews) {
                        float otherX = otherView.getX();
                        int otherWidth = otherView.getWidth();
                        otherX += otherWidth / 2;

                        float otherY = otherView.getY();
                        int otherHeight = otherView.getHeight();
                        otherY += otherHeight / 2;

                        // The x test uses the proposed x with the current y, and the y test the
                        // reverse, so each axis is pushed out on its own. The radius sum uses
                        // widths only. With two 200 px views, dis is 200; ysD 120 gives newX =
                        // sqrt(40000 − 14400) = 160, placing the centre 160 px to one side.
                        float xsD = final_x - otherX;
                        float ysD = centerY - otherY;
                        float dis = viewWidth / 2 + otherWidth / 2;

                        // A distance exactly equal to dis counts as touching.
                        if (xsD * xsD + ysD * ysD <= dis * dis) {
                            x_touching = true;
                            float newX = (float) Math.sqrt((dis * dis) - (ysD * ysD));
                            if (final_x < otherX) {
                                final_x = otherX - newX;
                            } else {
                                final_x = otherX + newX;
                            }
                        }

                        xsD = centerX - otherX;
                        ysD = final_y - otherY;
                        if (xsD * xsD + ysD * ysD <= dis * dis) {
                            y_touching = true;
                            float newY = (float) Math.sqrt((dis * dis) - (xsD * xsD));
                            if (final_y < otherY) {
                                final_y = otherY - newY;
                            } else {
                                final_y = otherY + newY;
                            }
                        }
                    }
                    // If any view collided on x, the view does not move horizontally for this
                    // event, even though final_x was pushed clear.
                    if (!x_touching) {
                        float trans_x = final_x - viewWidth / 2;
                        // Moves only while the raw pointer is between half a view width from the
                        // left edge and a quarter width from the right. For a 200 px view on a
                        // 1080 px screen that is 100..1030.
                        if (0 + viewWidth / 2 <= motionEvent.getRawX() && screenWidth - viewWidth / 4 >= motionEvent.getRawX()) {
                            mView.setX(trans_x);
                            // Stores translationX, an offset from the layout position, rather than
                            // the absolute x, together with the frame's current scale.
                            cord.setX((int) mView.getTranslationX());
                            cord.setMoved(true);
                            cord.setParentScale(frameLayout.getScaleX());
                        }
                    } else {
                        cord.setX(cord.getX());
                    }
                    if (!y_touching) {

                        float trans_y = final_y - viewHeight / 2;

                        // The top margin is 70 dp plus half the height, and the bottom margin 100
                        // px plus a quarter height. At density 2, with height 200 and screen
                        // height 1920, rawY must lie in 240..1770.
                        if (convertDpToPixel(70, context) + viewHeight / 2 <= motionEvent.getRawY() && screenHeight - 100 - viewHeight / 4 >= motionEvent.getRawY()) {
                            mView.setY(trans_y);
                            cord.setY((int) mView.getTranslationY());
                            cord.setMoved(true);
                            cord.setParentScale(frameLayout.getScaleY());
                        }
                    } else {
                        cord.setY(cord.getY());
                    }

                    list.put(userId, cord);
                    savedData.setLocationList(list);
                    Prefrences.setString("SAVED_COORDINATES", new Gson().toJson(savedData));
                    break;
                default:
                    break;
            }
            // All events are consumed while dragging.
            return true;
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMotionDownX = motionEvent.getRawX();
                    mMotionDownY = motionEvent.getRawY();

                    startY = (int) motionEvent.getRawY();
                    startX = (int) motionEvent.getRawX();

                    // Starts dragging so the following events take the branch above.
                    isDragging = true;
                    if (!isInitialized) {
                        updateBounds();
                    }
                    // Offset from the touch to the view's corner, kept so the view would not jump
                    // under the finger.
                    dX = view.getX() - motionEvent.getRawX();
                    dY = view.getY() - motionEvent.getRawY();

                    if (mOnDragActionListener != null) {
                        mOnDragActionListener.onDragStart(mView);
                    }

                    // Starts the hold timer unless one is already running.
                    if (!longClickActive) {
                        longClickActive = true;
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                    }

                    // Returning true on ACTION_DOWN makes the view deliver the rest of this
                    // gesture to the listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (longClickActive) {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration >= MIN_CLICK_DURATION) {
                            Log.e("longPressed", "onTouch: LONG PRESSED!");
                            longClickActive = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    longClickActive = false;

                    break;
                default:
                    break;
            }
            view.invalidate();
            return false;
        }

    }

    /**
     * Scales by densityDpi / 160, so 70 dp at 480 dpi becomes 70 × 3 = 210 px, rounded to the
     * nearest int.
     */
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Resets the offset and leaves dragging mode, so the next ACTION_DOWN re-records the press
     * point and offsets.
     */
    private void onDragFinish() {
        if (mOnDragActionListener != null) {
            mOnDragActionListener.onDragEnd(mView);
        }
        dX = 0;
        dY = 0;
        isDragging = false;
    }

    /**
     * onDragStart is called on the ACTION_DOWN that begins a drag and onDragEnd on the release or
     * cancel that ends it, each with the dragged view.
     */
    public interface OnDragActionListener {
        void onDragStart(View view);

        void onDragEnd(View view);
    }
}
