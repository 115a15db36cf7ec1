/*
 * Builds anti-aliased Paint objects through a fluent holder, and makes a checkerboard shader to
 * draw behind translucent colours.
 */
package app.colorpicker.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Short chains for building the picker's paints.
 */
public class PaintBuilder {
  public static PaintHolder newPaint() {
    return new PaintHolder();
  }

  /**
   * A white and light grey checkerboard with squares of the given size in pixels, shown under
   * translucent colours.
   */
  public static Shader createBackgroundShader(int size) {
    // One tile holds two squares by two, so a size of 8 gives a 16 by 16 bitmap; a size of 0 or
    // less makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(size * 2, size * 2, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    Paint paint = new Paint();
    paint.setColor(Color.LTGRAY);
    // Grey fills the top-left and bottom-right squares, and REPEAT tiling carries the alternation
    // over any area.
    canvas.drawRect(0, 0, size, size, paint);
    canvas.drawRect(size, size, size * 2, size * 2, paint);
    return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
  }

  public static class PaintHolder {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintHolder style(Paint.Style style) {
      paint.setStyle(style);
      return this;
    }

    public PaintHolder strokeWidth(float width) {
      paint.setStrokeWidth(width);
      return this;
    }

    public PaintHolder color(int color) {
      paint.setColor(color);
      return this;
    }

    public PaintHolder shader(Shader shader) {
      paint.setShader(shader);
      return this;
    }

    /**
     * Returns the held Paint itself, so later calls on this holder still change a paint that was
     * already built.
     */
    public Paint build() {
      return paint;
    }
  }
}
