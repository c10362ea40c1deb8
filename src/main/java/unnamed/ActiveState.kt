/*
 * Abstract state base that adds a mutable active flag, initially true.
 */
package unnamed

abstract class ActiveState : StateBase() {
    var active = true
}
