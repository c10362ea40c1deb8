/*
 * Plays one animator per matching view state. setState picks the first entry, in insertion order,
 * whose spec matches, cancels the previous entry's animator and starts the new one.
 * runningAnimator tracks the animator in flight and is cleared by the shared end listener, so a
 * finished animator is not kept.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;

/**
 * Class responsible for storing state list animator and assuring that running animators are ended
 * as well as assuring that completed animator is not holding any reference.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StateListAnimatorHolder {

  public final ArrayList<StateEntry> stateEntries = new ArrayList<>();

  @Nullable public StateEntry currentEntry = null;

  @Nullable public ValueAnimator runningAnimator = null;

  public final Animator.AnimatorListener animationEndListener =
      new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Clears the field only when the ending animator is still the current one, so an end
          // event from an earlier animator cannot clear a newer one.
          if (StateListAnimatorHolder.this.runningAnimator == animation) {
            StateListAnimatorHolder.this.runningAnimator = null;
          }
        }
      };

  public void addAnimator(int[] stateSpec, ValueAnimator animator) {
    StateEntry entry = new StateEntry(stateSpec, animator);
    // Attaching the listener here means every stored animator releases runningAnimator when it
    // ends.
    animator.addListener(animationEndListener);
    stateEntries.add(entry);
  }

  public void endRunningAnimator() {
    if (runningAnimator != null) {
      runningAnimator.end();
      runningAnimator = null;
    }
  }

  public final void cancelRunningAnimator() {
    if (runningAnimator != null) {
      runningAnimator.cancel();
      runningAnimator = null;
    }
  }

  public void setState(int[] state) {

    StateEntry matchedStateEntry = null;
    int count = stateEntries.size();
    for (int i = 0; i < count; i++) {
      StateEntry entry = stateEntries.get(i);
      if (StateSet.stateSetMatches(entry.stateSpec, state)) {
        matchedStateEntry = entry;
        break;
      }
    }
    // The same entry, or still no match, leaves things as they are, so a running animation is not
    // restarted.
    if (matchedStateEntry == currentEntry) {
      return;
    }
    // If nothing matches now, the previous animator is still cancelled and currentEntry becomes
    // null, leaving nothing running.
    if (currentEntry != null) {
      cancelRunningAnimator();
    }

    currentEntry = matchedStateEntry;

    if (matchedStateEntry != null) {
      startAnimator(matchedStateEntry);
    }
  }

  public final void startAnimator(@NonNull StateEntry entry) {
    runningAnimator = entry.animator;
    runningAnimator.start();
  }

  public static class StateEntry {
    public final int[] stateSpec;
    public final ValueAnimator animator;

    public StateEntry(int[] stateSpec, ValueAnimator animator) {
      this.stateSpec = stateSpec;
      this.animator = animator;
    }
  }
}
