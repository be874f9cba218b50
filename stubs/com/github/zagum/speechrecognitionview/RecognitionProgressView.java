/* Stand-in for the speech animation view of com.github.zagum:Android-SpeechRecognitionView, which is not served here. */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars in a row that move while listening and follow the voice's loudness. As the recognizer's
 * listener it passes every callback on to the listener that it is given.
 */
public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int[] colors = {0xFF808080};
    private int[] barMaxHeights = {20};
    private float radius;
    private float spacing;
    private float idleAmplitude;
    private float rotationRadius;
    private float loudness;
    private boolean animating;
    private RecognitionListener listener;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeights = heights;
    }

    public void setCircleRadiusInDp(int value) {
        radius = value * density;
    }

    public void setSpacingInDp(int value) {
        spacing = value * density;
    }

    public void setIdleStateAmplitudeInDp(int value) {
        idleAmplitude = value * density;
    }

    public void setRotationRadiusInDp(int value) {
        rotationRadius = value * density;
    }

    /** Starts the animation. */
    public void a() {
        animating = true;
        invalidate();
    }

    /** Stops the animation and lays the bars to rest. */
    public void b() {
        animating = false;
        loudness = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = colors.length * 2 * radius + (colors.length - 1) * spacing;
        float left = (getWidth() - width) / 2 + radius;
        float centerY = getHeight() / 2f;
        long time = System.currentTimeMillis();
        for (int i = 0; i < colors.length; i++) {
            float half = radius;
            if (animating) {
                float max = barMaxHeights[i % barMaxHeights.length] * density;
                float wave = (float) Math.abs(Math.sin(time / 150.0 + i));
                half = radius + Math.max(idleAmplitude * wave, max * loudness);
            }
            float x = left + i * (2 * radius + spacing);
            float y = animating ? centerY : centerY + (float) Math.sin(i) * rotationRadius;
            paint.setColor(colors[i]);
            canvas.drawRoundRect(x - radius, y - half, x + radius, y + half, radius, radius, paint);
        }
        if (animating) {
            postInvalidateDelayed(40);
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (listener != null) listener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        if (listener != null) listener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // rmsdB runs from about -2 (silence) to 10 (loud).
        loudness = Math.max(0f, Math.min(1f, (rmsdB + 2f) / 12f));
        if (listener != null) listener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (listener != null) listener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        if (listener != null) listener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        b();
        if (listener != null) listener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        b();
        if (listener != null) listener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (listener != null) listener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (listener != null) listener.onEvent(eventType, params);
    }
}
