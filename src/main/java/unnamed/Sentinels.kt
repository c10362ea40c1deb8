package unnamed

/**
 * Shared single instances created once at load. The strings only label them.
 */
internal val listEmpty: Any = ResumeToken("LIST_EMPTY")
internal val conditionFalse: Any = ResumeToken("CONDITION_FALSE")

// Takes the value out of a Wrapper; anything else must be a Value itself.
internal fun unwrap(token: Any): Value = (token as? Wrapper)?.value ?: token as Value
