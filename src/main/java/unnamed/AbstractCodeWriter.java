package unnamed;

import com.google.zxing.WriterException;

import java.util.Map;

/**
 * This object renders a one-dimensional code as a {@link BitGrid}.
 *
 * <p>Subclasses may change the default margin.
 */
public abstract class AbstractCodeWriter implements CodeWriter {

  @Override
  public BitGrid encode(
      String contents, CodeFormat format, int width, int height, Map<EncodeHint, ?> hints)
      throws WriterException {

    // Null contents throw NullPointerException here. A zero width or height is allowed and is
    // raised to the minimum when rendering.
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Negative size is not allowed. Input: " + width + 'x' + height);
    }

    int margin = getDefaultMargin();
    // A MARGIN hint replaces the default margin. Its text must parse as an int, or
    // NumberFormatException is thrown.
    if (hints != null && hints.containsKey(EncodeHint.MARGIN)) {
      margin = Integer.parseInt(hints.get(EncodeHint.MARGIN).toString());
    }

    boolean[] code = encodeContent(contents);
    return renderBits(code, width, height, margin);
  }

  /**
   * This method encodes the content as a single row of bits.
   *
   * @param content the contents to encode.
   * @return the bits of the code, true where a bar is drawn.
   */
  public abstract boolean[] encodeContent(String content);

  /**
   * This method sets the default margin value used when rendering the bitmap matrix.
   *
   * @return the default margin value used when rendering the bitmap matrix.
   */
  public int getDefaultMargin() {
    return 10;
  }

  /**
   * Appends the given number of times the given bit to the given matrix.
   *
   * @param matrix the vector to append the new content to.
   * @param startIndex the index to use.
   * @param runs the number of sequential repetitions of the same bit to write to matrix.
   * @param bitval the of bit to write to matrix as many times as given.
   * @return the total number of bits written.
   */
  public static int appendRuns(boolean[] matrix, int startIndex, int[] runs, boolean bitval) {
    int copied = 0;

    // Runs alternate, starting with bitval. For example, runs {2,1} from true at index 0 write
    // true, true, false and return 3. The matrix must have room for every run.
    for (int run : runs) {
      int i = startIndex;
      int finish = startIndex + run;
      while (i < finish) {
        matrix[i] = bitval;
        i++;
      }
      startIndex += run;
      copied += run;
      bitval = !bitval;
    }

    return copied;
  }

  public static BitGrid renderBits(boolean[] content, int width, int height, int quietZone) {
    int message = content.length;
    int streamSize = message + quietZone;
    // The output is never narrower than the code plus the margin, and is at least one row tall.
    int outWidth = Math.max(width, streamSize);
    int outwardHeight = Math.max(1, height);

    // With 20 bits, margin 10 and width 100, streamSize is 30, multiple is 3 and leftPadding is
    // (100 - 60) / 2 = 20. Any odd leftover pixel goes to the right side.
    int multiple = outWidth / streamSize;
    int leftPadding = (outWidth - (message * multiple)) / 2;

    BitGrid output = new BitGrid(outWidth, outwardHeight);

    for (int inputX = 0, outputX = leftPadding; inputX < message; inputX++, outputX += multiple) {
      if (content[inputX]) {
        output.setRegion(outputX, 0, multiple, outwardHeight);
      }
    }
    return output;
  }
}
