package unnamed;

public final class HashMixer {
    // scrambles the bits of a hash code by multiply, rotate and multiply
    public static int mixHash(int n) {
        // Uses MurmurHash3's 32-bit constants. The multiply runs in long, then truncates to int.
        return (int)(Integer.rotateLeft((int)(n * -862048943L), 15) * 461845907L);
    }
}
