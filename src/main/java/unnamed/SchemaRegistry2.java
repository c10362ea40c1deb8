package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Caches schemas by message type.
 */
public final class SchemaRegistry2 {

  public static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();

  public final ConcurrentMap schemaCache = new ConcurrentHashMap<>();

  public final SchemaFactory schemaFactory =
      new DefaultSchemaFactory();

  public static SchemaRegistry2 getInstance() {
    return INSTANCE;
  }

  /**
   * Creates or fetches a Schema for the given message type.
   *
   * @param messageType the message type.
   * @return the schema
   */
  public final Schema getSchema(Class messageType) {
    Checks.checkNotNull(messageType, "messageType");
    // The lookup takes no lock. Two threads may both build a schema, but putIfAbsent keeps the
    // first one stored and both callers return it.
    Schema schema = (Schema) schemaCache.get(messageType);
    if (schema == null) {
      schema = schemaFactory.createSchema(messageType);
      Checks.checkNotNull(messageType, "messageType");
      Schema previous = (Schema) schemaCache.putIfAbsent(messageType, schema);
      if (previous != null) {
        return previous;
      }
    }
    return schema;
  }

}
