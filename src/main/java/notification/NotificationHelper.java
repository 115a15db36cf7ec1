package notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltevik.info.photomusicplayersec.R;

/**
 * Images the notification shows.
 */
public class NotificationHelper {

    /** The app icon, for the expanded notification. */
    public static Bitmap getIconBitmap(Context context) {
        // Decodes the launcher icon again on every call, so each call pays for a full decode.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }
}
