/*
 * A SeekBar shown and used vertically: measure specs are swapped, the canvas is rotated so the
 * horizontal track runs bottom to top, and the touch Y position is mapped to progress with the top
 * equal to max.
 */
package com.seltevik.info.equlizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by -height moves the rotated track back inside the
        // view's bounds.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as a horizontal bar with width and height swapped, then reports the swapped
        // result.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                try {
                    // Example: max 100, height 400, Y 100 gives 100 - 25 = 75. A touch above or
                    // below the view gives a value outside 0..max, which setProgress clamps.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                    Log.i("Progress", getProgress() + "");
                    // Reapplies the swapped size after each progress change.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                } catch (Exception ex) {
                }
                break;
        }
        return true;
    }
}
