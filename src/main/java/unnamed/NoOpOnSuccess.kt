/*
 * Success callback that does nothing; VideoAudioTrack uses it as its onSuccess default.
 */
package unnamed

internal object NoOpOnSuccess : () -> Unit {
    override fun invoke() {

    }
}
