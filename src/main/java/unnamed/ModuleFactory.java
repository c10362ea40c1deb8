package unnamed;

public final class ModuleFactory implements ComponentRegistrar {
    public static final ModuleFactory INSTANCE = new ModuleFactory();

    /**
     * Builds a FaceDetectorCreator from two instances the locator supplies.
     */
    @Override
    public final Object create(ComponentLocator locator) {
        return new FaceDetectorCreator(locator.getInstance(ClientFactoryFunction.class), locator.getInstance(DetectorDependency.class));
    }
}
