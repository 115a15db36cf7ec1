package app.colorpicker;

import android.graphics.Color;

/**
 * Holds a color's HSV values and the resulting color,
 * together with an x/y point.
 */
public class HsvColor {
  private int color;
  private float[] hsv = new float[3];
  private float x;
  private float y;
  private float[] hsvCopy;

  public HsvColor(float x, float y, float[] hsv) {
    update(x, y, hsv);
  }

  public int getColor() {
    return color;
  }

  public float[] getHsv() {
    return hsv;
  }

  /**
   * Returns one reused buffer holding the current hue and saturation with the given value. Each
   * call overwrites the last result, and the stored color is not changed.
   */
  public float[] withValue(float value) {
    if (hsvCopy == null) {
      hsvCopy = hsv.clone();
    }
    hsvCopy[0] = hsv[0];
    hsvCopy[1] = hsv[1];
    hsvCopy[2] = value;
    return hsvCopy;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  /**
   * Copies the elements of hsv, so the caller may reuse its array afterwards. The color is
   * recomputed from the copy.
   */
  public void update(float x, float y, float[] hsv) {
    this.x = x;
    this.y = y;
    this.hsv[0] = hsv[0];
    this.hsv[1] = hsv[1];
    this.hsv[2] = hsv[2];
    this.color = Color.HSVToColor(this.hsv);
  }

  /**
   * Squared distance in the x/y plane. Stored (0.5, 0.5) against (0.2, 0.1) gives
   * 0.09 + 0.16 = 0.25.
   */
  public double distanceSquared(float x, float y) {
    double xDelta = this.x - x;
    double yDelta = this.y - y;
    return xDelta * xDelta + yDelta * yDelta;
  }
}
