package unnamed;

public final class SchemaHolder {

  public static final NewInstanceSchema FULL_SCHEMA = loadSchemaForFullRuntime();
  public static final NewInstanceSchema LITE_SCHEMA = new NewInstanceSchema();

  /**
   * Gets the {@link NewInstanceSchema} loaded by reflection, or {@code null} if it could not be
   * loaded.
   */
  public static NewInstanceSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  /**
   * Gets the {@link NewInstanceSchema} for lite runtime.
   */
  public static NewInstanceSchema getLiteSchema() {
    return LITE_SCHEMA;
  }

  private static NewInstanceSchema loadSchemaForFullRuntime() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
      return (NewInstanceSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
