/*
 * Draws a faint full ring and a white arc whose sweep is progress/maxProgress of a full turn,
 * starting at twelve o'clock and running clockwise. Down and move touches turn their angle about
 * the centre into progress, then redraw and notify the listener, so the arc follows the finger.
 */
package com.seltevik.info.equlizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the progress arc starts at the top and runs clockwise, and a touch sets the
 * progress from its angle around the centre.
 */
public class CircularSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar seekBar, int progress);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxProgress = 100;
    private int progress;
    private OnSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels converted to screen pixels. Both paints share this width,
        // so the arc lies exactly over the track.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The largest centred square, inset by half the stroke so the ring is not clipped.
        float size = Math.min(getWidth(), getHeight()) - ringPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Canvas angles start at three o'clock, so -90 moves the start to the top; progress 25 of
        // 100 sweeps 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / maxProgress, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Angle clockwise from the top: right of centre is 90, below is 180.
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                    getHeight() / 2f - event.getY()));
            // atan2 returns -180..180, so the left half is shifted up. A touch straight left gives
            // -90, which becomes 270, and that is progress 75 of 100.
            if (angle < 0) {
                angle += 360;
            }
            // Because of rounding, a touch just left of the top gives maxProgress, so progress
            // runs from 0 to maxProgress inclusive. The listener hears every down and move, even
            // when the value has not changed.
            progress = (int) Math.round(angle / 360 * maxProgress);
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
        // Returning true for every event keeps the moves that follow a down coming to this view.
        return true;
    }
}
