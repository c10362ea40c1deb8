/*
 * Names four readiness outcomes: ready, not ready, done and failed.
 */
package unnamed

enum class ReadyState {
    Ready,
    NotReady,
    Done,
    Failed,
}
