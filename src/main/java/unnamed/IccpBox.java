/*
 * Chunk subtype holding the int form of the four-character code ICCP.
 */
package unnamed;

public class IccpBox extends Chunk {
  public static final int TYPE = Chunk.fourCcToInt("ICCP");
}
