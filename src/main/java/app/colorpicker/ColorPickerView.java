package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.colorpicker.builder.PaintBuilder;

/**
 * Rings of colour circles: hue runs round the centre and saturation grows outward, ring by ring.
 * A touch selects the nearest circle.
 */
public class ColorPickerView extends View {
  /**
   * FLOWER is the only layout; the view has no code that reads a wheel type.
   */
  public enum WHEEL_TYPE {
    FLOWER
  }

  // Each circle's x/y point is its centre in view pixels.
  private final List<HsvColor> circles = new ArrayList<>();
  private final Paint fillPaint = PaintBuilder.newPaint().style(Paint.Style.FILL).build();
  private final Paint selectedPaint
          = PaintBuilder.newPaint().style(Paint.Style.STROKE).color(0xFF424242).build();
  /**
   * Default of 10 rings, the centre one included.
   */
  private int density = 10;
  private int initialColor = Color.WHITE;
  private float ringStep;
  private HsvColor selected;
  private OnColorSelectedListener listener;

  public ColorPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setInitialColor(int color) {
    initialColor = color;
  }

  /**
   * The number of rings, the centre one included.
   */
  public void setDensity(int density) {
    // A floor of 2 keeps density - 1 above zero in onSizeChanged; with 1 ring, the centre's
    // saturation would be 0 / 0f, which is NaN.
    this.density = Math.max(2, density);
  }

  public void setOnColorSelectedListener(OnColorSelectedListener listener) {
    this.listener = listener;
  }

  public int getSelectedColor() {
    return selected != null ? selected.getColor() : initialColor;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Square, as wide as allowed.
    int size = MeasureSpec.getSize(widthMeasureSpec);
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
      size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
    }
    setMeasuredDimension(size, size);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    float centerX = w / 2f;
    float centerY = h / 2f;
    // Example: a 400 px view with density 10 gives a centre of 200 and a step of 20, so the outer
    // ring sits 180 px out.
    ringStep = Math.min(centerX, centerY) / density;
    circles.clear();
    for (int ring = 0; ring < density; ring++) {
      // Saturation runs from 0 at the centre to 1 on the outer ring; with density 10, ring 3 gets
      // 3/9.
      float saturation = ring / (density - 1f);
      // About one circle per ring step of circumference; the centre ring is a single circle.
      int count = Math.max(1, Math.round(2 * (float) Math.PI * ring));
      for (int i = 0; i < count; i++) {
        // Hues are evenly spaced; ring 3 has round(18.85) = 19 circles, about 18.9 degrees apart.
        float hue = 360f * i / count;
        circles.add(new HsvColor(pointX(centerX, ring, hue), pointY(centerY, ring, hue),
                new float[]{hue, saturation, 1f}));
      }
    }
    // Start on the circle nearest the initial colour's hue and saturation.
    float[] hsv = new float[3];
    Color.colorToHSV(initialColor, hsv);
    // The saturation maps back to a fractional ring, e.g. 0.5 with density 10 gives ring 4.5.
    // nearest() then snaps to a drawn circle.
    float ring = hsv[1] * (density - 1);
    selected = nearest(pointX(centerX, ring, hsv[0]), pointY(centerY, ring, hsv[0]));
  }

  private float pointX(float centerX, float ring, float hue) {
    return centerX + ring * ringStep * (float) Math.cos(Math.toRadians(hue));
  }

  private float pointY(float centerY, float ring, float hue) {
    // The sign is minus because screen y grows downward, so hue 90 lies above the centre.
    return centerY - ring * ringStep * (float) Math.sin(Math.toRadians(hue));
  }

  /**
   * Returns null only while circles is empty, before the first size change. On a tie the earlier
   * circle stays, because the test is strict.
   */
  private HsvColor nearest(float x, float y) {
    HsvColor best = null;
    for (HsvColor circle : circles) {
      if (best == null || circle.distanceSquared(x, y) < best.distanceSquared(x, y)) {
        best = circle;
      }
    }
    return best;
  }

  /**
   * Outer circles are drawn larger, so the rings open out like petals.
   */
  private float radiusOf(HsvColor circle) {
    // Saturation 0 gives 0.2 of a step and saturation 1 gives 0.45; with a 20 px step that is 4 to
    // 9 px.
    return ringStep * (0.2f + 0.25f * circle.getHsv()[1]);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (HsvColor circle : circles) {
      fillPaint.setColor(circle.getColor());
      canvas.drawCircle(circle.getX(), circle.getY(), radiusOf(circle), fillPaint);
    }
    if (selected != null) {
      // The selected circle is drawn larger, with an outline.
      float radius = ringStep * 0.5f;
      // Set on every draw because ringStep follows the view size.
      selectedPaint.setStrokeWidth(ringStep * 0.12f);
      fillPaint.setColor(selected.getColor());
      canvas.drawCircle(selected.getX(), selected.getY(), radius, fillPaint);
      canvas.drawCircle(selected.getX(), selected.getY(), radius, selectedPaint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // DOWN, MOVE and UP all move the selection. Before the first layout there are no circles, and
    // the touch is still consumed.
    HsvColor circle = nearest(event.getX(), event.getY());
    if (circle != null) {
      selected = circle;
      invalidate();
      // The listener hears the colour once the finger lifts.
      if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
        listener.onColorSelected(selected.getColor());
      }
    }
    // Returning true keeps the MOVE and UP events of this gesture coming here.
    return true;
  }
}
