/*
 * Annotation giving a field's tag number and its integer encoding.
 */
package unnamed;

public @interface ProtoField {
   int tag();

   ProtoField.IntEncoding intEncoding() default IntEncoding.DEFAULT;

   public static enum IntEncoding {
      DEFAULT,
      SIGNED,
      FIXED;
   }
}
