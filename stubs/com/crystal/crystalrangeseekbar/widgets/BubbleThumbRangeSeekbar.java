// Stand-in for the range seek bar library, which is not served here: two round thumbs on one track from
// 0 to the max value; dragging the nearer thumb reports both values as whole numbers (Long).
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class BubbleThumbRangeSeekbar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float maxValue = 100;
    private float minPos;
    private float maxPos = maxValue;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public BubbleThumbRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    // A new max selects the whole track again.
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        minPos = 0;
        maxPos = maxValue;
        report();
        invalidate();
    }

    private void report() {
        if (listener != null) {
            listener.valueChanged((long) Math.round(minPos), (long) Math.round(maxPos));
        }
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - radius - left();
    }

    private float toX(float value) {
        return left() + (maxValue > 0 ? value / maxValue : 0) * trackWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), y, left() + trackWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(toX(minPos), y, toX(maxPos), y, paint);
        canvas.drawCircle(toX(minPos), y, radius, paint);
        canvas.drawCircle(toX(maxPos), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackWidth() <= 0) {
            return false;
        }
        float value = (event.getX() - left()) / trackWidth() * maxValue;
        value = Math.max(0, Math.min(maxValue, value));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(value - minPos) < Math.abs(value - maxPos)
                        || (minPos == maxPos && value < minPos);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the nearer thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingMin) {
                    minPos = Math.min(value, maxPos);
                } else {
                    maxPos = Math.max(value, minPos);
                }
                report();
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
