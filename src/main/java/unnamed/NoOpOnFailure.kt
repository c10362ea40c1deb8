/*
 * Failure callback that does nothing; VideoAudioTrack uses it as its onFailure default.
 */
package unnamed

internal object NoOpOnFailure : () -> Unit {
    override fun invoke() {

    }
}
