/*
 * On any received broadcast, marks the shared playback state as being in a call and toggles
 * play/pause, but only when a media player exists.
 */
package notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.seltevik.info.photomusicplayersec.PlayScreenFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;

public class CallReceiver extends BroadcastReceiver {

    public CallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaPlayer player = PlaybackState.mediaPlayer;
        // With no player there is nothing to toggle, and callState is left unchanged.
        if (player != null) {
            PlaybackState.callState = "call_start";
            PlayScreenFragment.togglePlayPause();
        }
    }

}
