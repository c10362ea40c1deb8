/*
 * Adapts a java.util.regex Matcher that has just found a match to Kotlin's MatchResult, reading
 * group values and ranges live from that matcher. next() searches with a fresh matcher from the
 * same pattern, so earlier results keep their own state.
 */
package unnamed

import java.util.regex.Matcher
import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchResult

internal class RegexMatchResult(
  private val matcher: Matcher,
  private val input: CharSequence
) : MatchResult
{ override val groups: MatchGroupCollection = object : AbstractCollection<MatchGroup?>(), MatchGroupCollection
  { override val size: Int get() = matchResult.groupCount() + 1
    // Index 0 is the whole match, which is why size is groupCount() + 1. A group that took no part
    // in the match has a range starting below zero and yields null.
    override fun get(index: Int): MatchGroup? {
      var range = matchResult.rangeOf(index)
      return if (range.start >= 0) MatchGroup(matchResult.group(index), range) else null
    }
    override fun iterator(): Iterator<MatchGroup?> {
      return indices.asSequence().map { this[it] }.iterator()
    }
    override fun contains(element: MatchGroup?) = super.contains(element)
    override fun isEmpty(): Boolean = false
  }
  override val range: IntRange get() = matchResult.start() until matchResult.end()
  override val value: String get() = matchResult.group()
  override val groupValues: List<String> get() = groups.map { it?.value ?: "" }
  override fun next(): MatchResult? {
    // After an empty match, step one char further so the search moves on. For example, "a*" on "b"
    // matches empty at 0, then empty at 1, then index 2 exceeds length 1 and gives null.
    val nextIndex = matchResult.end() + if (matchResult.end() == matchResult.start()) 1 else 0
    if (nextIndex > input.length) return null
    val nextMatcher = matcher.pattern().matcher(input)
    return if (nextMatcher.find(nextIndex)) RegexMatchResult(nextMatcher, input) else null
  }
  private val matchResult: java.util.regex.MatchResult  get () = matcher
}
