package unnamed;

/** FourCC 为 "VP8 " 的块。 */
public class Vp8Chunk extends Chunk {

    /**
     * Packs the four characters, trailing space included, into one int for matching chunk ids.
     */
    public static final int FOURCC_VP8 = Chunk.fourCcToInt("VP8 ");

}
