/*
 * Builds the animators used when a view enters or leaves a ViewGroup; either method may return
 * null.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface TransitionAnimator {
    @Nullable
    Animator createEnterAnimator(@NonNull ViewGroup view, @NonNull View view2);

    @Nullable
    Animator createExitAnimator(@NonNull ViewGroup view, @NonNull View view2);
}
