package unnamed

import java.util.NoSuchElementException

internal class CharRangeIterator(start: Char, end: Char, private val step: Int) :
    kotlin.collections.CharIterator() {
    private val end: Int
    private var pending: Boolean
    private var next: Int

    init {
        this.end = end.toInt()
        // Empty when start lies past end in the step's direction; next then starts at end.
        pending = if (step > 0) start <= end else start >= end
        next = if (pending) start.toInt() else this.end
    }

    override fun hasNext(): Boolean {
        return pending
    }

    override fun nextChar(): Char {
        val value = next
        // Reaching the last value within end clears pending, so it is returned once and the following call throws, e.g.
        // 'a' to 'e' step 2 yields a, c, e.
        if (if (step > 0) value > end - step else value < end - step) {
            if (!pending) throw NoSuchElementException()
            pending = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
