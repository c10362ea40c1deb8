/*
 * Orders byte strings by comparing bytes as unsigned values from 0 to 255, left to right, and if
 * one string is a prefix of the other the shorter one comes first.
 */
package unnamed;

import java.util.Comparator;

public final class ByteStringComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        ByteString byteString = (ByteString) left;
        ByteString byteString2 = (ByteString) right;
        ByteIterator it = new ByteIterator(byteString);
        ByteIterator it2 = new ByteIterator(byteString2);
        int c, c2;
        while (it.hasNext() && it2.hasNext()) {
            // Masking with 255 makes a negative byte such as -1 compare as 255, so 0x80 sorts
            // after 0x7F instead of before it.
            c = 255 & it.nextByte();
            c2 = it2.nextByte();
            if ((c = Integer.valueOf(c).compareTo(255 & c2)) != 0) {
                return c;
            }
        }
        // Reached only when one iterator runs out, so equal sizes give 0 and otherwise the shorter
        // string sorts first.
        c = Integer.valueOf(byteString.size()).compareTo(byteString2.size());
        return c;
    }
}
