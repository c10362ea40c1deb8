package unnamed

/**
 * Ensures that the given parallelism (concurrency) level value is positive.
 */
internal fun requirePositiveParallelism(parallelism: Int) {
  // Zero and negative values throw IllegalArgumentException. The smallest accepted level is 1.
  require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
