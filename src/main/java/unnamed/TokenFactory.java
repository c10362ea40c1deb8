/*
 * Builds a TokenValue from a string, with null as its second constructor argument.
 */
package unnamed;

public final class TokenFactory {
    public static TokenValue create(String value) {
        return new TokenValue(value, null);
    }
}
