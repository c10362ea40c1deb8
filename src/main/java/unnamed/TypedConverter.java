/*
 * ValueConverter that fixes the second type parameter to SettingsBuilder and adds no methods.
 */
package unnamed;

public interface TypedConverter<T> extends ValueConverter<T, SettingsBuilder> {
}
