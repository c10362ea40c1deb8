/*
 * A final class with no state and an empty constructor taking a SettingsSource.
 */
package unnamed;

public final class SettingsHolder {
   public SettingsHolder(SettingsSource ss) {}
}
