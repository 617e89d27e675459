/*
 * Draws a circular progress ring: a full faint track and, over it, an arc starting at the top
 * whose sweep is progress/maxProgress of 360 degrees. Every constructor calls initPaints, which
 * converts the stroke width from dp and builds both round-capped paints. onSizeChanged insets the
 * arc bounds so the stroke fits inside the view. setProgress clamps to the maximum and redraws,
 * while setProgressWithAnimation runs an 800 ms linear ValueAnimator from the current progress
 * whose updates go to ProgressAnimListener.
 */
package com.vivo.renmevex.xfc.floatball;

import ball.FloatBall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.floatball.anim.ProgressAnimListener;

import com.vivo.renmevex.util.AppUtils;

public class RoundCapProgressBar extends View {
    public static final int PROGRESS_COLOR = Color.parseColor("#FFCF44");

    /**
     * ARGB with alpha 0x40, so white at about 25% opacity.
     */
    public static final int TRACK_COLOR = Color.parseColor("#40FFFFFF");

    public FloatBall playEndListener;
    public final int progressColor = PROGRESS_COLOR;
    public final int trackColor = TRACK_COLOR;
    /**
     * In dp until initPaints overwrites it with pixels, so calling initPaints a second time would
     * scale it again.
     */
    public float strokeWidth = 2.0f;
    /**
     * With these defaults the view first shows a 72-degree arc (20 of 100).
     */
    public float progress = 20.0f;
    public float maxProgress = 100.0f;
    public Paint trackPaint;
    public Paint progressPaint;
    public RectF arcBounds;
    public ValueAnimator progressAnimator;
    /**
     * Set here only by stopAnimation, just before it cancels a running animator.
     */
    public boolean animationCancelled = false;

    public RoundCapProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public RoundCapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundCapProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        this.strokeWidth = AppUtils.dpToPx(this.strokeWidth);
        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.arcBounds = new RectF();
    }

    /**
     * Does nothing unless an animation is running. Unlike setProgressWithAnimation, it also drops
     * the animator reference.
     */
    public final void stopAnimation(boolean cancelled) {
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.animationCancelled = cancelled;
            this.progressAnimator.cancel();
            this.progressAnimator = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full track ring, then the progress arc starting at the top
        canvas.drawArc(this.arcBounds, 0.0f, 360.0f, false, this.trackPaint);
        // For example, progress 45 with max 100 gives 162 degrees. A maxProgress of 0 makes this
        // float division yield Infinity or NaN instead of throwing.
        float sweepAngle = (360.0f * this.progress) / this.maxProgress;
        // Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12
        // o'clock.
        canvas.drawArc(this.arcBounds, -90.0f, sweepAngle, false, this.progressPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view. For example, a 100 px view with a 6 px stroke gets bounds from 3 to 97.
        float padding = this.strokeWidth / 2.0f;
        this.arcBounds.set(padding, padding, ((float) w) - padding, ((float) h) - padding);
    }

    public void setMaxProgress(float max) {
        this.maxProgress = max;
    }

    public void setPlayEndListener(FloatBall listener) {
        this.playEndListener = listener;
    }

    public void setProgress(float progress) {
        // Clamps only from above. Negative values pass through and draw a counter-clockwise arc.
        this.progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    public void setProgressWithAnimation(float newProgress) {
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            // Cancelling first stops an old animator from writing over the new one. The field is
            // then replaced rather than set to null.
            this.progressAnimator.cancel();
        }
        // Starts from the progress field and does not clamp newProgress itself.
        this.progressAnimator = ValueAnimator.ofFloat(this.progress, newProgress);
        this.progressAnimator.setDuration(800L);
        this.progressAnimator.setInterpolator(new LinearInterpolator());
        this.progressAnimator.addUpdateListener(new ProgressAnimListener(this, 0));
        this.progressAnimator.start();
    }
}
