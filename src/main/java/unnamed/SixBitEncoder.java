/*
 * Encodes message characters as six-bit values, packs each full group of four into three chars,
 * and handles the final partial group. onResult drives the pass and moves pos on the shared
 * Result3, then encodeRun either writes the remainder or resizes the symbol and rewinds pos.
 */
package unnamed;

/**
 * Encodes characters as six-bit values and packs every four values into three eight-bit chars.
 */
public final class SixBitEncoder implements ResultCallback2 {

  /**
   * Packs up to four six-bit values starting at {@code windowStart} into up to three chars.
   */
  public static String unpackChunk(CharSequence chars, int windowStart) {
    // count is the number of buffered values from windowStart; positions past the end are packed
    // as zero.
    int count = chars.length() - windowStart;
    if (count == 0) {
      throw new IllegalStateException("StringBuilder must not be empty");
    }
    // Example: values 1, 2, 3, 4 give chunk 270532, which splits into chars 4, 32 and 196. One
    // value yields one char, two yield two, and three or four yield three.
    int chunk =
        (chars.charAt(windowStart) << 18)
            + ((count >= 2 ? chars.charAt(windowStart + 1) : 0) << 12)
            + ((count >= 3 ? chars.charAt(windowStart + 2) : 0) << 6)
            + (count >= 4 ? chars.charAt(windowStart + 3) : 0);
    char firstChar = (char) ((chunk >> 16) & 255);
    char secondChar = (char) ((chunk >> 8) & 255);
    char thirdChar = (char) (chunk & 255);
    StringBuilder unpackedChunk = new StringBuilder(3);
    unpackedChunk.append(firstChar);
    if (count >= 2) {
      unpackedChunk.append(secondChar);
    }
    if (count >= 3) {
      unpackedChunk.append(thirdChar);
    }
    return unpackedChunk.toString();
  }

  /**
   * Appends the six-bit value of a character; any other character is reported as illegal.
   */
  public static void appendEncodedChar(char nextChar, StringBuilder encodedString) {
    if ((' ' <= nextChar) && (nextChar <= '?')) {
      encodedString.append(nextChar);
      return;
    }
    // Chars 64 to 94 shift down by 64, so 'A' (65) becomes 1; chars 32 to 63 are kept as they are.
    if ((nextChar >= 64) && (nextChar <= 94)) {
      encodedString.append((char) (nextChar - 64));
      return;
    }
    HighLevelEncoder.illegalCharacter(nextChar);
  }

  /**
   * Writes the last, possibly partial run of values, or rewinds so that it is encoded otherwise.
   */
  public static void encodeRun(Result3 encodingResult, CharSequence unpackedChars) {
    try {
      int charCount = unpackedChars.length();
      if (charCount == 0) {
        return;
      }
      // Only the appended terminator is left. Nothing is written if the remaining characters fit
      // the free codewords and at most two are free.
      if (charCount == 1)
      {
        encodingResult.updateSymbolInfo();
        int bytesLeft = encodingResult.getSymbolInfo().getDataCapacity() - encodingResult.getCodewordCount();
        int minimumSize = encodingResult.getRemainingCharacters();
        if (minimumSize > bytesLeft) {
          encodingResult.updateSymbolInfo(encodingResult.getCodewordCount() + 1);
          bytesLeft = encodingResult.getSymbolInfo().getDataCapacity() - encodingResult.getCodewordCount();
        }
        if (minimumSize <= bytesLeft && bytesLeft <= 2) {
          return;
        }
      }
      if (charCount > 4) {
        throw new IllegalStateException("Count must not exceed 4");
      }
      int pseudoOctets = charCount - 1;
      String encoded = unpackChunk(unpackedChars, 0);
      boolean fits = !encodingResult.hasMoreCharacters();
      if (pseudoOctets > 2) {
        fits = false;
      }
      // With one or two data values, if the resized symbol still has three or more free codewords,
      // the packed chars are written.
      if (pseudoOctets <= 2) {
        encodingResult.updateSymbolInfo(encodingResult.getCodewordCount() + pseudoOctets);
        boolean lengthCheck = encodingResult.getSymbolInfo().getDataCapacity() - encodingResult.getCodewordCount() >= 3;
        if (lengthCheck)
        {
          encodingResult.updateSymbolInfo(encodingResult.getCodewordCount() + encoded.length());
          fits = false;
        }
      }
      // Example: two values plus the terminator, with no input left and fewer than three free
      // codewords, keeps fits true, so pos moves back by 2.
      if (fits) {
        encodingResult.resetSymbolInfo();
        encodingResult.pos -= pseudoOctets;
      } else {
        encodingResult.writeCodewords(encoded);
      }
    } finally {
      // Runs on every exit, including the early returns and the exception.
      encodingResult.signalEncoderChange(0);
    }
  }

  @Override
  public void onResult(Result3 encodingResult) {
    StringBuilder toEncode = new StringBuilder();
    while (encodingResult.hasMoreCharacters()) {
      char c = encodingResult.getCurrentChar();
      appendEncodedChar(c, toEncode);
      encodingResult.pos += 1;
      if (toEncode.length() < getChunkSize()) {
        continue;
      }
      encodingResult.writeCodewords(unpackChunk(toEncode, 0));
      toEncode.delete(0, getChunkSize());
      // After each full group, a look-ahead result other than four ends this pass and signals the
      // encoder change.
      if (HighLevelEncoder.lookAheadTest(encodingResult.getMessage(), encodingResult.pos, getChunkSize()) != getChunkSize()) {
        encodingResult.signalEncoderChange(0);
        break;
      }
    }
    toEncode.append('\u001f');
    encodeRun(encodingResult, toEncode);
  }

  public int getChunkSize() {
    return 4;
  }
}
