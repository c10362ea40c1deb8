/*
 * Property reference whose invoke() returns get() and whose reflected form comes from z20.try__3
 * applied to this; the five-argument constructor passes its values to the superclass.
 */
package unnamed;

public abstract class ReflectiveProperty extends PropertyReferenceBase implements ValueSupplier3 {
   public ReflectiveProperty() {
   }

   @Override
   public ld computeReflected() {
      return z20.try__3(this);
   }

   @Override
   public Object invoke() {
      return this.get();
   }

   public ReflectiveProperty(Object receiver, Class ownerClass, String name, String signature, int flags) {
      super(receiver, ownerClass, name, signature, flags);
   }
}
