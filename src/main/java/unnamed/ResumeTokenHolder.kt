/*
 * Holds one process-wide ResumeToken, built once from the fixed label "RESUME_TOKEN".
 */
package unnamed

object ResumeTokenHolder {
    @JvmField
    val resumeToken = ResumeToken("RESUME_TOKEN")
}
