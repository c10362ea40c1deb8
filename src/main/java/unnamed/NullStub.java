/*
 * Both overrides throw NullPointerException via throw null, so instances cannot be compared or
 * hashed.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class NullStub {
   @Override
   public final boolean equals(@Nullable Object obj) {
      // always fails with a NullPointerException
      throw null;
   }

   @Override
   public final int hashCode() {
      throw null;
   }
}
