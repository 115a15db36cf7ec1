/*
 * Base view for waveform drawings: it attaches an Android Visualizer to an audio session, stores
 * each waveform capture in waveform and invalidates so a subclass can draw it with paint and
 * color. Subclasses supply setup(), which this constructor calls after paint exists but before the
 * subclass's own field initializers run. The capture is released when a new session is set and
 * when the view is detached.
 */
package app.visualizer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

abstract public class WaveformView extends View {

    protected abstract void setup();

    protected Paint paint;
    protected Visualizer visualizer;
    protected byte[] waveform;
    protected int color = Color.BLUE;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs);
        setup();
    }

    private void initPaint(AttributeSet attrs) {
        paint = new Paint();
    }

    public Visualizer getVisualizer(){
        return visualizer;
    }

    /**
     * The color is kept in the field and also applied to paint at once.
     */
    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
    }

    public void setPlayer(final int sessionId) {
        // A visualizer from an earlier call is released before the new one replaces it.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(sessionId);

        // Index 1 of the range is the largest allowed size, so each capture holds as many samples
        // as the device allows.
        int captureSize = Visualizer.getCaptureSizeRange()[1];
        visualizer.setCaptureSize(captureSize);

        Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                // The field takes the callback's array as it is, and invalidate schedules a redraw
                // with it.
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {

            }
        };

        // Captures are requested at half the maximum rate, and only waveform data is asked for, so
        // the FFT callback stays empty.
        int rate = Visualizer.getMaxCaptureRate() / 2;
        visualizer.setDataCaptureListener(captureListener, rate, true, false);
        visualizer.setEnabled(true);
    }

    @Deprecated
    public void setPlayer(MediaPlayer player) {
        // The player is used only for its session id, so this overload behaves the same as passing
        // that id.
        setPlayer(player.getAudioSessionId());
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view leaves the window with its screen, so the capture ends and is released.
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        super.onDetachedFromWindow();
    }
}
