/*
 * Process-wide mutable idle timeout in seconds, defaulting to sixty.
 */
package unnamed

object IdleTimeoutConfig {
    var timeoutSeconds = 60L
}
