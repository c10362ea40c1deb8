/*
 * Chainable setters for a flag and a limit, finished by build().
 */
package unnamed;

public abstract class ConfigBuilder {
    public abstract ConfigBuilder setFlag(boolean flag);
    public abstract ConfigBuilder setLimit(int limit);
    public abstract ConfigSnapshot build();
}
