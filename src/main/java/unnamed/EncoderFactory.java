/*
 * A single static helper builds Settings from ConfigOptions by delegating to Settings.fromOptions.
 */
package unnamed;

public abstract class EncoderFactory {

    public static Settings getSettings(ConfigOptions options) {
        return Settings.fromOptions(options);
    }
}
