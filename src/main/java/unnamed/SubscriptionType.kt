package unnamed

/** Which kind of product an order belongs to. */
enum class SubscriptionType {
    SUB,
    LIFE_TIME,
}
