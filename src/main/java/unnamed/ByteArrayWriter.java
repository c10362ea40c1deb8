/*
 * Writes little-endian integers and fixed-width four-character strings through the inherited
 * single-byte writer.
 */
package unnamed;

import android.text.TextUtils;

public class ByteArrayWriter extends ByteWriter {

    /**
     * Stores the value minus one, so 1 is written as 00 00 00 and 256 as FF 00 00.
     */
    public void writeOffsetInt24(int value) {
        writeInt24(value - 1);
    }

    /**
     * Each character keeps only its low eight bits; a null, empty or non-four-character string is
     * replaced by writeZeroes(4).
     */
    public void writeFourCharString(String str) {
        if (TextUtils.isEmpty(str) || str.length() != 4) {
            writeZeroes(4);
            return;
        }
        writeByte((byte) (str.charAt(0) & 0xFF));
        writeByte((byte) (str.charAt(1) & 0xFF));
        writeByte((byte) (str.charAt(2) & 0xFF));
        writeByte((byte) (str.charAt(3) & 0xFF));
    }

    /**
     * Low byte first, and bits above 23 are dropped, so 0x123456 is written as 56 34 12.
     */
    public void writeInt24(int i) {
        writeByte((byte) (i & 0xFF));
        writeByte((byte) ((i >> 8) & 0xFF));
        writeByte((byte) ((i >> 16) & 0xFF));
    }

    public void writeInt32(int i) {
        writeByte((byte) (i & 0xFF));
        writeByte((byte) ((i >> 8) & 0xFF));
        writeByte((byte) ((i >> 16) & 0xFF));
        writeByte((byte) ((i >> 24) & 0xFF));
    }
}
