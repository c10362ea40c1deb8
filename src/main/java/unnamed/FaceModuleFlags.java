/*
 * Shared access point for two flags, read from the FaceModuleValues that a delegate built around
 * DefaultFaceModuleValues supplies.
 */
package unnamed;

public final class FaceModuleFlags implements ValueSupplier2 {
    public static final FaceModuleFlags INSTANCE = new FaceModuleFlags();
    public final ValueSupplier2 delegate;

    public FaceModuleFlags() {
        this.delegate = Wrappers.makeSerializable(Wrappers.wrapObject(new DefaultFaceModuleValues()));
    }

    @Override
    public final FaceModuleValues getValue() {
        return (FaceModuleValues) this.delegate.getValue();
    }

    public static boolean initialize() {
        // Reads the primary flag through the delegate without using it; true is returned whenever
        // that read completes.
        INSTANCE.getValue().getPrimaryFlag();
        return true;
    }

    public static boolean isLoaded() {
        return INSTANCE.getValue().getSecondaryFlag();
    }
}
