package unnamed;

import java.io.IOException;

/**
 * Provides a {@code Number} for a {@link VisitorTarget}.
 */
public interface NumberProvider {
  /**
   * Returns a {@code Number} instance.
   *
   * @param target target object
   * @return a {@code Number} instance
   * @throws IOException if an I/O error occurs
   */
  Number provide(VisitorTarget target) throws IOException;
}
