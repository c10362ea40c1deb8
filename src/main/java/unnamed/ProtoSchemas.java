/*
 * Holds two MapUtils schemas. The full one is created reflectively from
 * com.google.protobuf.MapFieldSchemaFull, and it is null if that class cannot be loaded or
 * constructed, so callers of getFullSchema must handle null.
 */
package unnamed;

public final class ProtoSchemas {
    public static final MapUtils FULL_SCHEMA = loadSchemaForFullRuntime();
    public static final MapUtils LITE_SCHEMA = new MapUtils();

    public static MapUtils getFullSchema() {
        return FULL_SCHEMA;
    }

    public static MapUtils getLiteSchema() {
        return LITE_SCHEMA;
    }

    private static MapUtils loadSchemaForFullRuntime() {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
            return (MapUtils) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
