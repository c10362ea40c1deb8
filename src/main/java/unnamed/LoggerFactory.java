/*
 * Looks up a tagged logger through the registry by its tag.
 */
package unnamed;

public class LoggerFactory {
    public static TaggedLogger forName(String loggingTag) {
        return LoggerRegistry.forTag(loggingTag);
    }
}
