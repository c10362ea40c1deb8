/*
 * Builds a ReviewManager backed by a ReviewService created from the given context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class ReviewManagerFactory {
   @NonNull
   public static ReviewManager create(@NonNull Context context) {
      // The application context is preferred so the service does not hold an Activity; the passed
      // context is used when none is returned.
      Context applicationContext = context.getApplicationContext();
      if (applicationContext != null) {
         context = applicationContext;
      }

      return new com.google.android.play.core.review.if_(new ReviewService(context));
   }
}
