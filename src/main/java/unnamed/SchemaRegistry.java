/*
 * Process-wide cache that builds one Schema per message class on first request and returns the
 * cached one afterwards. Concurrent callers may each build a schema, but putIfAbsent keeps only
 * the first one stored, and every caller returns that one.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {
   public static final SchemaRegistry INSTANCE = new SchemaRegistry();
   public final ConcurrentMap schemaCache;
   public final SchemaFactory schemaFactory;

   public SchemaRegistry() {
      this.schemaCache = new ConcurrentHashMap();
      this.schemaFactory = new DefaultSchemaFactory();
   }

   public final Schema schemaFor(Class cls) {
      Checks.checkNotNull(cls, "messageType");
      Schema schema = (Schema)this.schemaCache.get(cls);
      if(schema == null) {
         Schema declaredSchema = this.schemaFactory.createSchema(cls);
         Checks.checkNotNull(cls, "messageType");
         Checks.checkNotNull(declaredSchema, "schema");
         // If another thread stored a schema first, that schema is returned and this one is
         // discarded.
         Schema concSchema = (Schema)this.schemaCache.putIfAbsent(cls, declaredSchema);
         if(concSchema != null) {
            return concSchema;
         }
         return declaredSchema;
      }

      return schema;
   }

   public static SchemaRegistry getInstance() {
      return INSTANCE;
   }
}
