package com.torviria.widget.components.switches;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityManager;

/**
 * Handler of a VMoveBoolButton's switch animation.
 */
public final class MoveBoolButtonHandler extends Handler {
    public final VMoveBoolButton target;

    public MoveBoolButtonHandler(VMoveBoolButton target) {
        super();
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        // In what 0 and 1, a failed guard (s1 set, or p at least 11 with t2 non-zero)
        // skips the re-post, so that loop ends.
        VMoveBoolButton button = this.target;
        if (what != 0) {
            if (what != 1) {
                if (what != 3) {
                    if (what == 4) {
                        boolean debugLog = VMoveBoolButton.w2;
                        button.e();
                    }
                } else if (button.A && !button.q) {
                    // Each what 3 tick runs only while A is set and q is clear.
                    if (!(button.p >= 11.0F) || button.t2 == 0) {
                        float step = button.c2;
                        // a2 grows by c2 each tick and resets to 0 before it could pass
                        // Float.MAX_VALUE.
                        if ((button.a2 += step) >= Float.MAX_VALUE - step) {
                            button.a2 = 0.0F;
                        }

                        if (button.z) {
                            // Fade-out drops alpha 15 per tick, so 255 reaches 0 in 17
                            // ticks (about 272 ms at 16 ms). Fade-in adds 20, so 0 reaches
                            // 255 in 13 ticks.
                            int alpha = Math.max(button.b2.getAlpha() - 15, 0);
                            button.b2.setAlpha(alpha);
                            if (alpha == 0) {
                                button.A = false;
                                button.y = false;
                                button.z = false;
                            }
                        } else if (button.y) {
                            int alpha = Math.min(button.b2.getAlpha() + 20, 255);
                            button.b2.setAlpha(alpha);
                            if (alpha == 255) {
                                button.y = false;
                                button.z = false;
                            }
                        }

                        button.postInvalidate();
                        // The tick re-posts itself. Once A is cleared or q is set, the
                        // next tick takes the else path and removes pending ticks.
                        button.P1.sendEmptyMessageDelayed(3, 16L);
                    }
                } else {
                    button.P1.removeMessages(3);
                }
            } else if (!button.s1 && (!(button.p >= 11.0F) || button.t2 == 0)) {
                // q2 moves halfway toward r2 every 20 ms and snaps when within 2. From 0
                // to 100 it steps 50, 75, 87, 93, 96, 98, 100.
                int current = button.q2;
                int destination = button.r2;
                if (current != destination) {
                    if (Math.abs(current - destination) <= 2) {
                        button.q2 = button.r2;
                    } else {
                        int start = button.q2;
                        button.q2 = (button.r2 - start) / 2 + start;
                    }

                    button.n2 = button.q2;
                    button.invalidate();
                    button.P1.sendEmptyMessageDelayed(1, 20L);
                } else {
                    // Once q2 equals r2 the loop stops re-posting and e() runs.
                    button.e();
                    button.invalidate();
                }
            }
        } else if (!button.s1 && (!(button.p >= 11.0F) || button.t2 == 0)) {
            // progress is the time since s2 divided by 250 ms, so 125 ms gives 0.5. Only
            // the interpolator input is clamped to 0..1.
            float progress = (SystemClock.elapsedRealtime() - button.s2) / 250.0F;
            float clamped = Math.max(Math.min(progress, 1.0F), 0.0F);
            float interpolation = button.l2.getInterpolator().getInterpolation(clamped);
            int start = button.q2;
            button.n2 = start + (int) ((button.r2 - start) * interpolation);
            if (progress > 0.27F) {
                float delayedClamped = Math.max(Math.min(progress - 0.27F, 1.0F), 0.0F);
                button.l2.getInterpolator().getInterpolation(delayedClamped);
            }

            // The loop re-posts immediately until progress reaches 1.27, which is 317.5 ms
            // after s2. Message 4 follows after 20 ms, or 200 ms when accessibility is
            // enabled.
            boolean running = progress - 0.27F < 1.0F;
            button.invalidate();
            if (running) {
                button.P1.sendEmptyMessage(0);
            } else if (!((AccessibilityManager) button.a.getSystemService("accessibility")).isEnabled()) {
                button.P1.sendEmptyMessageDelayed(4, 20L);
            } else {
                button.P1.sendEmptyMessageDelayed(4, 200L);
            }
        }

        return;
    }
}
