/*
 * A ConfigBase subclass whose constructor hands null to the superclass.
 */
package unnamed;

public final class PassthroughWrapper extends ConfigBase {
   public PassthroughWrapper(ConfigSource cs) {
      super(null);
   }
}
