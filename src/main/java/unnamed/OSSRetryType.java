/*
 * Lists three retry outcomes: do not retry, retry, or fix time skew and then retry.
 */
package unnamed;

public enum OSSRetryType {
    OSSRetryTypeShouldNotRetry,

    OSSRetryTypeShouldRetry,

    OSSRetryTypeShouldFixedTimeSkewedAndRetry
}
