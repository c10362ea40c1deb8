package unnamed;

import java.util.List;

/**
 * A name with its list of values.
 */
public abstract class NamedValues {

    /**
     * Returns the name associated with the {@link NamedValues}.
     */
    public abstract String getName();

    /**
     * Returns the list of values associated with the name.
     */
    public abstract List<String> getValues();

    public static NamedValues create(String name, List<String> values) {
        return new SimpleNamedValues(name, values);

    }
}
