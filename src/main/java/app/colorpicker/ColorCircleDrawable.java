/*
 * Draws a color swatch as three circles on the same center and radius: a halo from PaintBuilder's
 * background shader, the fill in the drawable's current color, and a grey ring. The ring width is
 * set from the canvas width on each draw.
 */
package app.colorpicker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import app.colorpicker.builder.PaintBuilder;

/**
 * a color circle drawable.
 */
public class ColorCircleDrawable extends ColorDrawable {
  private Paint fillPaint;
  private Paint haloPaint;
  private float strokeWidth;
  private Paint strokePaint
          = PaintBuilder.newPaint().style(Paint.Style.STROKE).strokeWidth(strokeWidth).color(0xFF9E9E9E).build();

  public ColorCircleDrawable(int color) {
    super(color);
    fillPaint = PaintBuilder.newPaint().style(Paint.Style.FILL).color(Color.TRANSPARENT).build();
    haloPaint = PaintBuilder.newPaint().shader(PaintBuilder.createBackgroundShader(0x1A)).build();
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawColor(Color.TRANSPARENT);

    float centerX = canvas.getWidth() / 2.0f;
    float centerY = centerX;
    // The ring is one eighth of the half-width: a 160-pixel-wide canvas gives center 80, stroke
    // 10, radius 70.
    strokeWidth = centerX / 8.0f;
    strokePaint.setStrokeWidth(strokeWidth);
    fillPaint.setColor(getColor());
    canvas.drawCircle(centerX, centerY, centerX - strokeWidth, haloPaint);
    canvas.drawCircle(centerX, centerY, centerX - strokeWidth, fillPaint);
    canvas.drawCircle(centerX, centerY, centerX - strokeWidth, strokePaint);
  }

  @Override
  public void setColor(int color) {
    super.setColor(color);
    invalidateSelf();
  }
}
