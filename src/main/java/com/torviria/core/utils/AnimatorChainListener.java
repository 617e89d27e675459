/*
 * Links an animator set to a drawable. Each time the set starts, the drawable is started too. Each
 * time the set ends, the set restarts itself while the view still carries the listener tag, so the
 * pair loops until that tag is removed.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.torviria.core.R;

public final class AnimatorChainListener extends AnimatorListenerAdapter {
   public final Animatable animatable;
   public final View view;
   public final AnimatorSet animatorSet;

   public AnimatorChainListener(Animatable animatable, View view, AnimatorSet animatorSet) {
      this.animatable = animatable;
      this.view = view;
      this.animatorSet = animatorSet;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      Object tag = ViewAnimUtils.getTag(R.id.torviria_vcore_animatedvectordrawable_listener_rom14, view);
      if (tag == null) {
         return;
      }

      // Restarting from inside the end callback makes both callbacks fire again on the next run,
      // which is what keeps the loop going.
      animatorSet.start();

   }

   @Override
   public void onAnimationStart(Animator animation) {
      animatable.start();
   }


}
