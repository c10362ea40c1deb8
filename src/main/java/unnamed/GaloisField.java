/*
 * Builds arithmetic over GF(size) from a primitive polynomial by precomputing exponent and log
 * tables with generator 2, then answers multiply, inverse, log and exp as table lookups. Shared
 * constants preconfigure fields for several barcode symbologies, some aliasing the same instance.
 * Each field also holds zero and one polynomials and a generator base exposed through
 * getGeneratorBase. Addition and subtraction are both XOR.
 */
package unnamed;

public final class GaloisField {

    public static final GaloisField AZTEC_DATA_12 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    public static final GaloisField AZTEC_DATA_10 = new GaloisField(0x409, 1024, 1);  // x^10 + x^3 + 1
    public static final GaloisField AZTEC_DATA_6 = new GaloisField(0x43, 64, 1);      // x^6 + x + 1
    public static final GaloisField AZTEC_PARAM = new GaloisField(0x13, 16, 1);       // x^4 + x + 1
    /**
     * Reuses the GF(64) instance above rather than building a second one.
     */
    public static final GaloisField MAXICODE_FIELD_64 = AZTEC_DATA_6;

    public static final GaloisField DATA_MATRIX_FIELD_256 = new GaloisField(0x12D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1

    public static final GaloisField AZTEC_DATA_8 = DATA_MATRIX_FIELD_256;
    /**
     * Same table construction as the other fields, but with generator base 0 instead of 1.
     */
    public static final GaloisField QR_CODE_FIELD_256 = new GaloisField(0x11D, 256, 0);

    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial one;
    public final int primitivePolynomial;
    public final int size;
    public final GaloisPolynomial zero;

    public final int generatorBase;

    public GaloisField(int primitivePolynomial, int size, int b) {
        this.primitivePolynomial = primitivePolynomial;
        this.size = size;
        this.generatorBase = b;

        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        // Each step doubles x, and once it reaches size the polynomial is XORed in and the result
        // masked. For example, with 0x13 and size 16, 8 doubles to 16, and 16 ^ 0x13 = 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitivePolynomial;
                x &= size - 1;
            }
        }
        // Stops before size-1 because the table wraps back to 1 there for a primitive polynomial,
        // and including it would overwrite logTable[1] with size-1 instead of 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GaloisPolynomial(this, new int[]{0});
        one = new GaloisPolynomial(this, new int[]{1});
    }

    /**
     * The coefficient goes in slot 0 of an array of degree+1 entries, with zeros after it. A zero
     * coefficient returns the shared zero polynomial, and a negative degree throws.
     */
    public GaloisPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    /**
     * There is no range check, so a must lie in 0 to size-1.
     */
    public int exp(int a) {
        return expTable[a];
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    public GaloisPolynomial getZero() {
        return zero;
    }

    /**
     * Because alpha^(size-1) is 1, the inverse of alpha^k is alpha^(size-1-k). For example, in
     * GF(16) with 0x13, log(3) is 4, so the result is exp[11].
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    /**
     * logTable[0] defaults to 0, so zero is rejected rather than returned as a valid logarithm.
     */
    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs add modulo size-1 because powers of the generator repeat with that period. Zero has
        // no logarithm, hence the early return.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitivePolynomial) + ',' + size + ')';
    }

    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

}
