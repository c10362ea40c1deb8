/*
 * Lists the two code challenge methods, each constructed with its string name.
 */
package unnamed

enum class CodeChallengeMethod(value: String) {
    S256("S256"),
    PLAIN("plain")
}
