package com.garvoza.client.lib.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Small view animations.
 */
public class AnimationUtil {

    /**
     * Turns the view from one angle to another (degrees); it stays at the end angle.
     */
    public static void rotate(View view, float fromDegrees, float toDegrees, long durationMs) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        animator.setDuration(durationMs);
        animator.start();
    }

    /**
     * Shakes the view sideways between the two offsets (pixels) three times, ending where it
     * started. The listener may be null.
     */
    public static void shake(float from, float to, long durationMs, View view, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setInterpolator(new CycleInterpolator(3));
        animator.setDuration(durationMs);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
