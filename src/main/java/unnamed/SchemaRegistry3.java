package unnamed;

/** Provides the schema instances for the full and the lite runtime. */
public final class SchemaRegistry3 {
   public static final ww2 fullSchema = loadSchemaForFullRuntime();
   public static final ww2 liteSchema = new ww2();

   /** Returns the default schema implementation that's for the full runtime only. */
   public static ww2 getFullSchema() {
      return fullSchema;
   }

   /** Returns the default schema implementation for all lite messages. */
   public static ww2 getLiteSchema() {
      return liteSchema;
   }

   /**
    * Loads and returns the schema for the full runtime. Returns {@code null} if full schema is not
    * available at the runtime.
    */
   private static ww2 loadSchemaForFullRuntime() {
      try {
          Class factory = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
          return (ww2) factory.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
          return null;
      }
   }
}
