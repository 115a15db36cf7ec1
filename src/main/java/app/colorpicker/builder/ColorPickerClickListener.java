/*
 * Callback for the dialog's positive button, given the dialog and the colour.
 */
package app.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
  void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
