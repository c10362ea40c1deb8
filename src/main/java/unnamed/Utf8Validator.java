/*
 * Checks a byte range for well-formed UTF-8 by first skipping a leading ASCII run, then walking
 * each lead byte and its continuation bytes. Bytes are compared as signed Java values: -62..-33
 * start two-byte sequences, -32..-17 three-byte ones and -16 upward four-byte ones. Every
 * continuation byte must be at most -65 (0x80..0xBF).
 */
package unnamed;

public final class Utf8Validator extends Utf8Processor {

    // Returns 0 for well-formed input, -1 for malformed input, or a partial state
    // when the input ends inside a multi-byte sequence.
    @Override // unnamed.Utf8Processor
    public final int decodeUtf8State(int state, byte[] bytes, int index, int limit) {
        int index2;
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) {
            return 0;
        }
        while (index < limit) {
            int index3 = index + 1;
            int byte1 = bytes[index];
            if (byte1 < 0) {
                if (byte1 < -32) {
                    if (index3 >= limit) {
                        // A two-byte lead in the last position is returned as the partial state.
                        return byte1;
                    }
                    // Leads -64 and -63 (0xC0, 0xC1) could only form overlong encodings, so they
                    // fall through to -1.
                    if (byte1 >= -62) {
                        index2 = index3 + 1;
                        if (bytes[index3] <= -65) {
                            index = index2;
                            continue;
                        }
                    }
                    return -1;
                }
                if (byte1 < -16) {
                    // With fewer than two bytes after the lead, the helper computes the state for
                    // the truncated sequence.
                    if (index3 >= limit - 1) {
                        return Utf8Helper.decodeUtf8Remainder(bytes, index3, limit);
                    }
                    int index4 = index3 + 1;
                    int byte2 = bytes[index3];
                    // Rejects overlong 0xE0 sequences whose second byte is below 0xA0, and 0xED
                    // sequences whose second byte is 0xA0 or above, since those encode surrogates.
                    if (byte2 > -65 || ((byte1 == -32 && byte2 < -96) || (byte1 == -19 && byte2 >= -96))) {
                        return -1;
                    }
                    index2 = index4 + 1;
                    if (bytes[index4] <= -65) {
                        index = index2;
                    } else {
                        return -1;
                    }
                } else {
                    if (index3 >= limit - 2) {
                        return Utf8Helper.decodeUtf8Remainder(bytes, index3, limit);
                    }
                    int index5 = index3 + 1;
                    int byte22 = bytes[index3];
                    // The shift yields 0 only for valid lead/second pairs: F0 90 gives
                    // 0+(-112+112)=0 and is accepted, while F0 8F gives -1 and F4 90 gives 1, both
                    // rejected, as is any lead above F4.
                    if (byte22 <= -65 && (((byte1 << 28) + (byte22 + 112)) >> 30) == 0) {
                        int index6 = index5 + 1;
                        if (bytes[index5] <= -65) {
                            index = index6 + 1;
                            if (bytes[index6] > -65) {
                                return -1;
                            }
                        } else {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            } else {
                index = index3;
            }
        }
        return 0;
    }
}
