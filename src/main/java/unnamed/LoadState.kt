/*
 * Enumerates four states of a load process: Complete, Loading, Fail and End.
 */
package unnamed

enum class LoadState {

    Complete,
    Loading,
    Fail,
    End
    ;
}
