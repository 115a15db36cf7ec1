/*
 * Interface the picker view calls with the chosen colour when a touch lifts.
 */
package app.colorpicker;

public interface OnColorSelectedListener {
  void onColorSelected(int color);
}
