package unnamed;

public final class Murmur3Hash {

    // Murmur3 mixing step for a single 32-bit block.
    public static int mixK1(int k1) {
        // Multiply, rotate left by 15, multiply again. Int overflow wraps, which the mix relies
        // on.
        k1 *= -862048943;
        k1 = (int) ((Integer.rotateLeft((int) k1, 15)) * 461845907);
        return k1;
    }

}
