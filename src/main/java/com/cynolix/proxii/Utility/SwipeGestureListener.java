// A gesture listener that turns a fling into onSwipeRight/Left/Top/Bottom calls on an
// ISwipeListener.
package com.cynolix.proxii.Utility;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final ISwipeListener listener;

    public SwipeGestureListener(ISwipeListener listener) {
        this.listener = listener;
    }

    /** Accepting the down event lets the rest of the gesture reach this listener. */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * The larger of the horizontal and vertical movement decides the direction; it must be over
     * 100 px at over 100 px/s. Screen y grows downward, so a negative dy is a swipe up (top).
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                return dx > 0 ? listener.onSwipeRight() : listener.onSwipeLeft();
            }
        } else if (Math.abs(dy) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
            return dy > 0 ? listener.onSwipeBottom() : listener.onSwipeTop();
        }
        return false;
    }
}
