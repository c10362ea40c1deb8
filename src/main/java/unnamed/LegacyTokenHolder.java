/*
 * Deprecated holder of a public name and value pair; getResult always returns null, and the
 * getters return the fields as last set.
 */
package unnamed;

@Deprecated
public class LegacyTokenHolder implements ResultHolder {
    public String name;
    public String value;

    @Override
    public HolderResult getResult() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
