/*
 * Splits character sequences into strings at separators located by a pluggable Strategy. It can
 * trim each piece, drop empty pieces and cap the number of pieces. split drains a
 * SplittingIterator into an unmodifiable list. The iterator copies the Splitter's trimmer, omit
 * flag and limit when created, then keeps its own position and remaining limit. Subclasses locate
 * separators through separatorStart and separatorEnd, which onMatcher implements for
 * single-character matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

public final class Splitter {
    public final Splitter.Strategy strategy;
    public final boolean omitEmptyStrings;
    public final CharMatcher trimmer;
    public final int limit;

    public Splitter(Splitter.Strategy strategy) {
        // Defaults: no trimming, empty pieces kept, and a limit of Integer.MAX_VALUE, so the piece
        // count is in effect unlimited.
        this(strategy, false, CharMatcher.none(), 2147483647);
    }

    public Splitter(Strategy strategy, boolean omitEmptyStrings, CharMatcher trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    /**
     * Static accessors through which SplittingIterator reads the configuration when it is created.
     */
    public static CharMatcher getTrimmer(Splitter splitter) {
        return splitter.trimmer;
    }

    public static int getLimit(Splitter splitter) {
        return splitter.limit;
    }

    public static boolean getOmitEmptyStrings(Splitter splitter) {
        return splitter.omitEmptyStrings;
    }

    public static Splitter on(final char separator) {
        return onMatcher(CharMatcher.is(separator));
    }

    /**
     * Every separator match is one character wide, because separatorEnd returns the match index
     * plus one.
     */
    public static Splitter onMatcher(final CharMatcher separatorMatcher) {
        Preconditions4.checkNotNull(separatorMatcher);
        return new Splitter(new Strategy() {
            @Override
            public SplittingIterator iterator(final Splitter splitter, final CharSequence toSplit) {
                return new SplittingIterator(splitter, toSplit) {
                    @Override
                    public int separatorStart(int start) {
                        // computeNext treats a -1 result as no further separator.
                        return separatorMatcher.indexIn(toSplit, start);
                    }

                    @Override
                    public int separatorEnd(int separatorPosition) {
                        return separatorPosition + 1;
                    }
                };
            }
        });
    }

    /**
     * Example with on(','): "a,,b" gives ["a", "", "b"], and "a," gives ["a", ""]. Only
     * omitEmptyStrings removes the empty pieces.
     */
    public List<String> split(CharSequence sequence) {
        Preconditions4.checkNotNull(sequence);
        Iterator<String> iterator = this.splittingIterator(sequence);
        List<String> result = new ArrayList();

        while (iterator.hasNext()) {
            result.add((String) iterator.next());
        }

        return Collections.unmodifiableList(result);
    }

    public final Iterator<String> splittingIterator(CharSequence sequence) {
        return this.strategy.iterator(this, sequence);
    }

    public interface Strategy {
        Iterator<String> iterator(Splitter splitter, CharSequence toSplit);
    }

    public abstract static class SplittingIterator extends AbstractIterator<String> {
        public final CharSequence toSplit;
        public final CharMatcher trimmer;
        public final boolean omitEmptyStrings;
        /**
         * Number of pieces still allowed. It drops by one per piece until it reaches 1.
         */
        public int limit;
        /**
         * Index where the next separator search begins, or -1 once the input is used up.
         */
        public int position = 0;

        public SplittingIterator(Splitter splitter, CharSequence toSplit) {
            this.trimmer = Splitter.getTrimmer(splitter);
            this.omitEmptyStrings = Splitter.getOmitEmptyStrings(splitter);
            this.limit = Splitter.getLimit(splitter);
            this.toSplit = toSplit;
        }

        @Override
        @CheckForNull
        public String computeNext() {
            // Start index of the piece being built. It moves forward past trimmed characters.
            int start = this.position;
            int end;
            while (true) {
                int offset = this.position;
                if (offset == -1) {
                    return this.endOfData();
                }
                end = this.separatorStart(offset);
                // With no separator left, the piece runs to the end of the input, and position -1
                // makes the next call end iteration.
                if (end == -1) {
                    end = this.toSplit.length();
                    this.position = -1;
                } else {
                    this.position = this.separatorEnd(end);
                }

                int separatorPosition = this.position;
                if (separatorPosition == start) {
                    // Empty separator match at the current start: step past it and search again.
                    ++separatorPosition;
                    this.position = separatorPosition;
                    if (separatorPosition > this.toSplit.length()) {
                        this.position = -1;
                    }
                    continue;
                }

                // Trims matching characters from both ends without crossing. A piece made only of
                // trimmable characters becomes empty.
                while (start < end && this.trimmer.matches(this.toSplit.charAt(start))) {
                    ++start;
                }

                while (end > start && this.trimmer.matches(this.toSplit.charAt(end - 1))) {
                    --end;
                }

                // An empty piece under omitEmptyStrings is dropped, and the search resumes right
                // after its separator.
                if (!this.omitEmptyStrings || start != end) {
                    break;
                }

                start = this.position;
            }

            // Example: limit 2 with on(',') on "a,b,c" first returns "a" and decrements to 1. The
            // next call finds "b", widens it to "b,c" and sets position -1.
            if (this.limit == 1) {
                // The last allowed piece takes the rest of the input.
                end = this.toSplit.length();

                // Only trailing characters need trimming here, because leading ones were trimmed
                // in the loop.
                for (this.position = -1; end > start && this.trimmer.matches(this.toSplit.charAt(end - 1)); --end) {
                    ;
                }
            } else {
                --this.limit;
            }

            return this.toSplit.subSequence(start, end).toString();
        }

        /**
         * Returns the index of the next separator at or after start, or -1 if there is none.
         */
        public abstract int separatorStart(int start);

        /**
         * Returns the index just past the separator, where the next piece starts.
         */
        public abstract int separatorEnd(int separatorPosition);
    }
}
