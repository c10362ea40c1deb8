package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

/** Static helpers for creating circular reveal animators. */
public final class CircularRevealAnimations {
  /**
   * Creates a circular reveal animation.
   *
   * @param target The target on which the animator will act.
   * @param centerX The x coordinate (in pixel) of the center of the reveal.
   * @param centerY The y coordinate (in pixel) of the center of the reveal.
   * @param finalRadius The radius (in pixel) of the circle in its final state.
   */
  @NonNull
  public static Animator createCircularReveal(
      @NonNull RevealTarget target, float centerX, float centerY, float finalRadius) {
    // The object animator moves the target's reveal info toward the final circle, so the target
    // redraws it on every frame at any API level.
    Animator animator =
        ObjectAnimator.ofObject(
            target,
            RevealTarget.RevealInfoProperty.REVEAL_INFO_PROPERTY,
            RevealTarget.RevealEvaluator.REVEAL_EVALUATOR,
            new RevealTarget.RevealInfo(centerX, centerY, finalRadius));
    // On Lollipop and later a native clip reveal also runs, starting from the radius the target
    // reports now.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      RevealTarget.RevealInfo revealInfo = target.getRevealInfo();
      // The native reveal needs a start radius, so a missing reveal info fails here.
      if (revealInfo == null) {
        throw new IllegalStateException(
            "Caller must set a non-null RevealInfo before calling this.");
      }
      float startRadius = revealInfo.radius;
      // The target must be a View here, and the center is truncated, e.g. 10.7 becomes 10.
      Animator nativeAnimator =
          ViewAnimationUtils.createCircularReveal(
              (View) target, (int) centerX, (int) centerY, startRadius, finalRadius);
      // Playing both together makes the set start and end with them.
      AnimatorSet merged = new AnimatorSet();
      merged.playTogether(animator, nativeAnimator);
      return merged;
    } else {
      return animator;
    }
  }

  /**
   * Creates an animator listener that will notify RevealTarget state change.
   *
   * @param target The target whose state will be changed by the listener.
   */
  @NonNull
  public static Animator.AnimatorListener createStateListener(@NonNull final RevealTarget target) {
    return new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        target.onRevealStart();
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        target.onRevealEnd();
      }
    };
  }
}
