/*
 * Holds six optional Long values, each stored with its sign bit cleared by its setter. The setters
 * return the holder so calls can be chained, and static getters read the fields back.
 */
package unnamed;

public final class MaskedLongHolder {
    public Long maskA;

    public Long maskB;

    public Long maskC;

    public Long maskD;

    public Long maskE;

    public Long maskF;

    // Every bit except the sign bit.
    private static final long Mask = Long.MAX_VALUE;

    public MaskedLongHolder() {}

    public final MaskedLongHolderBuilder newBuilder() {
        // The builder is given this holder and null as its second argument.
        return new MaskedLongHolderBuilder(this, null);
    }

    // Applies masking to the provided long before storing
    public final MaskedLongHolder setMaskA(Long paramLong) {
        // Clearing bit 63 makes every stored value zero or positive: -1 becomes Long.MAX_VALUE,
        // Long.MIN_VALUE becomes 0, and 5 stays 5. A null argument fails with NullPointerException
        // when it is unboxed.
        maskA = paramLong & Mask;
        return this;
    }

    public final MaskedLongHolder setMaskB(Long paramLong) {
        maskB = paramLong & Mask;
        return this;
    }

    public final MaskedLongHolder setMaskC(Long paramLong) {
        maskC = paramLong & Mask;
        return this;
    }

    public final MaskedLongHolder setMaskD(Long paramLong) {
        maskD = paramLong & Mask;
        return this;
    }

    public final MaskedLongHolder setMaskE(Long paramLong){
        maskE = paramLong & Mask;
        return this;
    }

    public final MaskedLongHolder setMaskF(Long paramLong){
        maskF = paramLong & Mask;
        return this;
    }

    /**
     * Returns null if setMaskA was never called, since the fields start unset.
     */
    public static Long getMaskA(MaskedLongHolder paramMaskedLongHolder) {
        return paramMaskedLongHolder.maskA;
    }

    public static Long getMaskB(MaskedLongHolder paramMaskedLongHolder) {
        return paramMaskedLongHolder.maskB;
    }

    public static Long getMaskC(MaskedLongHolder paramMaskedLongHolder) {
        return paramMaskedLongHolder.maskC;
    }

    public static Long getMaskD(MaskedLongHolder paramMaskedLongHolder) {
        return paramMaskedLongHolder.maskD;
    }

    public static Long getMaskE(MaskedLongHolder maskedLongHolder) {
        return maskedLongHolder.maskE;
    }

    public static Long getMaskF(MaskedLongHolder maskedLongHolder) {
        return maskedLongHolder.maskF;
    }

}
