package unnamed

/**
 * How an edit screen chooses the area to process: brushed by hand or detected automatically.
 */
enum class ProcessMode {
    MANUAL,
    AUTO,
}
