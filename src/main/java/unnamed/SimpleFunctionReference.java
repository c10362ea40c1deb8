/*
 * Function reference with no bound receiver unless one is passed. Its three constructors differ in
 * whether the owner class and flags are given directly or taken from an owner object.
 */
package unnamed;

public class SimpleFunctionReference extends FunctionReferenceBase {
    public SimpleFunctionReference(int arity, ResponseBase owner, String name, String signature) {
        // The owner must be a ClassBasedContainer or the cast throws ClassCastException. Flags
        // become 1 when the owner is not Labeled2 and 0 when it is.
        super(arity, CallableReferenceBase.NO_RECEIVER, ((ClassBasedContainer) owner).getJavaClass(), name, signature, !(owner instanceof Labeled2) ? 1 : 0);
    }

    public SimpleFunctionReference(int arity, Class ownerClass, String name, String signature, int flags) {
        super(arity, CallableReferenceBase.NO_RECEIVER, ownerClass, name, signature, flags);
    }

    public SimpleFunctionReference(int arity, Object receiver, Class ownerClass, String name, String signature, int flags) {
        super(arity, receiver, ownerClass, name, signature, flags);
    }
}
