/*
 * Draws the drawable through an image matrix and tracks zoom relative to the fitted scale, where 1
 * is the whole image fitted and 4 is the most. Every touch goes to both a pinch detector and a
 * gesture detector. Pinches and double taps go through zoomBy, and drags go through moveBy. Both
 * end by clamping the translation, and fitImage resets the matrix and zoom together whenever the
 * drawable or size changes.
 */
package com.seltevik.info.Status;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image shown whole and centred that zooms with a pinch or a double tap and, while zoomed, moves
 * with a drag.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type the view draws with the matrix set through setImageMatrix
        // instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: from any zoom above 1 it returns to the fit, otherwise it
                // zooms to twice the fit about the tapped point.
                if (zoom > 1f)
                    fitImage();
                else
                    zoomBy(2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are the old position minus the new one, so they are negated
                // to make the image follow the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed a drag moves the image instead of turning the page.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        return true;
    }

    /** Shows the whole image centred, unzoomed. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before layout or without a sized drawable; the later of
        // setImageDrawable and onSizeChanged calls this again.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0)
            return;
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // The new zoom is clamped to 1..4 and the scale uses the clamped ratio. For example, at
        // zoom 3 a factor of 2 gives zoom 4 and an actual scale of 4/3.
        float newZoom = Math.max(1f, Math.min(zoom * factor, MAX_ZOOM));
        factor = newZoom / zoom;
        zoom = newZoom;
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
        // Re-applies the edge rules, since scaling about a point can open a gap at a side.
        moveBy(0, 0);
    }

    /** Moves the image, keeping it centred along a side where it is smaller than the view and covering the view where larger. */
    private void moveBy(float dx, float dy) {
        if (getDrawable() == null)
            return;
        Matrix matrix = new Matrix(getImageMatrix());
        RectF shown = new RectF(getDrawable().getBounds());
        matrix.mapRect(shown);
        matrix.postTranslate(limit(dx, shown.left, shown.right, getWidth()), limit(dy, shown.top, shown.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float limit(float d, float start, float end, int size) {
        // Example with size 1000: a shown span of 100..700 gives 100, moving it to 200..800,
        // centred. A span of -200..1400 lets d range from -400 to 200, so no edge comes inside the
        // view.
        if (end - start <= size)
            return (size - end - start) / 2;
        return Math.min(Math.max(d, size - end), -start);
    }
}
