/*
 * Holds one shared encoder instance and three field descriptors, modelType, isSuccessful and
 * modelName, built once when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class ModelSerializer implements Encoder {
   public static final ModelSerializer INSTANCE = new ModelSerializer();
   public static final FieldDescriptor modelTypeField;
   public static final FieldDescriptor isSuccessfulField;
   public static final FieldDescriptor modelNameField;

   @Override
   public final void encode(Object object1, Object object2) throws IOException {
      // The two arguments must be a ModelWriter and a DataEncoder, or these casts throw
      // ClassCastException.
      ModelWriter modelWriter = (ModelWriter)object1;
      DataEncoder dataEncoder = (DataEncoder)object2;
      throw null;
   }

   static {
      // A fresh RecordBuilder is made for each descriptor, set to 1, 2 and 3 in field order, so
      // each field carries its own property and no descriptor shares a builder with another.
      RecordBuilder recordBuilder = new RecordBuilder();
      recordBuilder.setBufferSize(1);
      modelTypeField = FieldDescriptor.builder("modelType").withProperty(recordBuilder.build()).build();
      recordBuilder = new RecordBuilder();
      recordBuilder.setBufferSize(2);
      isSuccessfulField = FieldDescriptor.builder("isSuccessful").withProperty(recordBuilder.build()).build();
      recordBuilder = new RecordBuilder();
      recordBuilder.setBufferSize(3);
      modelNameField = FieldDescriptor.builder("modelName").withProperty(recordBuilder.build()).build();
   }
}
