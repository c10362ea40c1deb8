/*
 * Builds a Key from a transport name alone, passing null as the second constructor argument.
 */
package unnamed;

public final class KeyFactory {
  public static Key create(String transportName) {
    return new Key(transportName, null);
  }

}
