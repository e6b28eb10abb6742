/*
 * Turns fling gestures into left and right callbacks. GestureDetector hands onFling the start and
 * end events. The listener checks their displacement for direction and minimum distance and
 * forwards a mostly horizontal, long enough fling to OnFlingGestureListener; anything else falls
 * back to the default handling.
 */
package com.sina.sinamedia.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;

/**
 * 手势滑动监听
 */
public class SinaFlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
    //最小X轴滑动距离
    public static final float SWIPE_MIN_DISTANCE_X = SinaMediaApplication.getAppContext().getResources().getDimension(R.dimen.gesture_swipe_min_distance);

    //最小Y轴滑动距离
    public static final float SWIPE_MIN_DISTANCE_Y = SWIPE_MIN_DISTANCE_X;

    private OnFlingGestureListener mListener;

    public SinaFlingGestureListener(OnFlingGestureListener listener)
    {
        if (listener == null)
        {
            // A null listener is replaced by one that declines both directions, so onFling needs
            // no null checks.
            mListener = new OnFlingGestureListener()
            {
                @Override
                public boolean onFlingLeft()
                {
                    return false;
                }

                @Override
                public boolean onFlingRight()
                {
                    return false;
                }
            };
        }
        else
        {
            mListener = listener;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Either event can be null when the detector has no matching down event, so the base
        // handling is used then.
        if (e1 == null || e2 == null)
        {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        //x轴位移
        float xDis = e2.getX() - e1.getX();

        //y轴位移
        float yDis = e2.getY() - e1.getY();

        // A fling counts as horizontal only if |x| exceeds |y| times 1.732, within about 30
        // degrees of horizontal: x 100 with y 50 passes (86.6), and y 60 fails (103.9).
        if (Math.abs(xDis) > Math.abs(yDis) * 1.732f)
        {
            // Positive x is rightward, and the distance must exceed the resource minimum in either
            // direction; velocity is not checked.
            if (xDis > SWIPE_MIN_DISTANCE_X)
            {
                // The listener's return value becomes the detector's consumed flag.
                return mListener.onFlingRight();
            }
            else if (xDis < -SWIPE_MIN_DISTANCE_X)
            {
                return mListener.onFlingLeft();
            }
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    public interface OnFlingGestureListener
    {
        /**
         * 手势向右滑动
         */
        boolean onFlingRight();

        /**
         * 手势向左滑动
         */
        boolean onFlingLeft();
    }
}
