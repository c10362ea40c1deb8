/*
 * Represents a missing value: it is never present, get always throws IllegalStateException, and
 * equals holds only for the identical object.
 */
package unnamed;

import javax.annotation.CheckForNull;

/** Implementation of the {@code Optional} type representing absence. */
public final class Absent<T> extends Optional<T> {
  public static final Absent<Object> INSTANCE = new Absent();

  @Override
  public boolean isPresent() {
    return false;
  }

  @Override
  public T get() {
    throw new IllegalStateException("Optional.get() cannot be called on an absent value");
  }

  @Override
  public boolean equals(@CheckForNull Object object) {
    return object == this;
  }

  @Override
  public int hashCode() {
    // A fixed constant, so all absent objects hash alike.
    return 2040732332;
  }

  @Override
  public String toString() {
    return "Optional.absent()";
  }

}
