/*
 * Holds a two-element array of source entries, PRIMARY first and SECONDARY second.
 */
package unnamed;

public final class SourceArrayHolder {
    public static final SourceEntry[] PROVIDERS = {SourceEntries.PRIMARY, SourceEntries.SECONDARY};
}
