package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

/** Manipulates {@link AnimatorSet}s. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorSetHelper {

  /**
   * Performs the same operation as {@link AnimatorSet#playTogether} on the animators, after
   * inserting a leading empty animator that lasts as long as the longest animator including its
   * start delay.
   */
  public static void playTogetherWithLeadingDelay(
      @NonNull AnimatorSet animatorSet, @NonNull List<Animator> animators) {
    int size = animators.size();
    long totalDuration = 0;
    for (int i = 0; i < size; i++) {
      Animator animator = animators.get(i);
      // End time counts the start delay, e.g. 100 ms delay plus 300 ms duration gives 400.
      long currentTotalDuration = animator.getStartDelay() + animator.getDuration();
      totalDuration = Math.max(totalDuration, currentTotalDuration);
    }

    // A 0-to-0 animator changes no value and only stretches the set to the latest end time; an
    // empty list gives 0.
    ValueAnimator leadingDelayAnimator = ValueAnimator.ofInt(0, 0);
    leadingDelayAnimator.setDuration(totalDuration);
    // This changes the caller's list in place, so it must support add.
    animators.add(0, leadingDelayAnimator);
    animatorSet.playTogether(animators);
  }
}
