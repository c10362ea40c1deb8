/*
 * The constructor accepts a ModelOptions and keeps nothing from it.
 */
package unnamed;

public final class ModelOptionsWrapper {
    public ModelOptionsWrapper(ModelOptions paramModelOptions) {}
}
