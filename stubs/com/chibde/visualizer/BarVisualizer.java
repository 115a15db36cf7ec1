// Stand-in for the audio visualizer library, which is not served here: bars drawn from the waveform
// that the project's WaveformView captures.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.visualizer.WaveformView;

public class BarVisualizer extends WaveformView {

    private float density;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setup() {
        density = 50;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    // The number of bars across the view.
    public void setDensity(float density) {
        this.density = Math.max(1, density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length == 0) {
            return;
        }
        int bars = (int) density;
        float barWidth = getWidth() / (float) bars;
        for (int i = 0; i < bars; i++) {
            // Samples are unsigned 8-bit around 128; the bar shows how far one strays from silence.
            int sample = (waveform[i * waveform.length / bars] & 0xFF) - 128;
            float barHeight = Math.abs(sample) / 128f * getHeight();
            float left = i * barWidth;
            canvas.drawRect(left + barWidth * 0.1f, getHeight() - barHeight,
                    left + barWidth * 0.9f, getHeight(), paint);
        }
    }
}
