package unnamed;

/**
 * Provides the lite and full {@link Dispatcher} schemas.
 */
public final class ProtoSchemas2 {
  public static final Dispatcher LITE_SCHEMA = new MessageFieldHandler();

  // Null when the full runtime class cannot be loaded.
  public static final Dispatcher FULL_SCHEMA = loadSchemaForFullRuntime();

  /**
   * Any Exception, including a missing class or constructor, yields null rather than failing class
   * initialization.
   */
  private static Dispatcher loadSchemaForFullRuntime() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
      return (Dispatcher) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // Full runtime not supported
      return null;
    }
  }

  /**
   * Fails here, not at class load, when the full runtime is absent.
   */
  public static Dispatcher getFullSchema() {
    Dispatcher result = FULL_SCHEMA;
    if (result == null) {
      throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
    }
    return result;
  }

  public static Dispatcher getLiteSchema() {
    return LITE_SCHEMA;
  }
}
