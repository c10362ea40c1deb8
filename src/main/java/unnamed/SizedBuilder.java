package unnamed;

/** A {@link BaseBuilder} with a size option. */
public interface SizedBuilder extends BaseBuilder {

    /**
     * Returns a SizedBuilder, so setting the size can be chained with other calls.
     */
    SizedBuilder withSize(int size);
}
