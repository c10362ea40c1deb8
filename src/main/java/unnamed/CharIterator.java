/*
 * Walks an IndexedText one character at a time and wraps each char in a new single-character
 * IndexedText. index holds the next position, and both hasNext and next re-read the text's length
 * on each call.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharIterator implements Iterator<IndexedText> {
    public int index;

    @Override
    public final boolean hasNext() {
        return this.index < IndexedText.getText(text).length();
    }

    @Override
    public final IndexedText next() {
        int current = this.index;
        if (current >= IndexedText.getText(text).length()) {
            throw new NoSuchElementException();
        } else {
            char c = IndexedText.getText(text).charAt(current);
            this.index = current + 1;
            return new IndexedText(String.valueOf(c));
        }
    }

    public final IndexedText text;

    public CharIterator(IndexedText text) {
        this.text = text;
        this.index = 0;
    }
}
