package app.resource.ids;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts told apart by colour: green for success, red for an error, the error optionally with an icon.
 */
public final class MessageToast {

    public static Toast success(Context context, CharSequence message, int duration) {
        // An icon of 0 means no drawable beside the text.
        return make(context, message, duration, 0xFF388E3C, 0);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, false);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // The alert icon goes to the left of the text.
        return make(context, message, duration, 0xFFD32F2F, withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    private static Toast make(Context context, CharSequence message, int duration, int color, int icon) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // Newer systems draw text toasts themselves and give no view to colour.
        if (view != null) {
            view.setBackgroundColor(color);
            // The TextView of the default text-toast layout.
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
            text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        // Not shown here; the caller calls show().
        return toast;
    }
}
