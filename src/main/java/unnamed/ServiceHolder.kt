/*
 * Global `ApiService` slot. Assign it before first read, or lateinit access throws.
 */
package unnamed

object ServiceHolder {
    lateinit var instance: ApiService
}
