package unnamed;

import androidx.annotation.NonNull;

/**
 * Instances built through the builder always hold a non-null token.
 */
public final class PurchaseToken {
    /**
     * Returns the purchase token.
     *
     * @return a {@link String} with the purchase token
     */
    @NonNull
    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    private String purchaseToken;

    /**
     * Returns a builder instance for this class.
     *
     * @return a new {@link Builder} instance
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder for {@link PurchaseToken}.
     */
    public static final class Builder {
        private String purchaseToken;

        /**
         * Sets the purchase token.
         *
         * @param purchaseToken a String that is set to the purchase token
         * @return a {@link Builder} that has the purchase token applied
         */
        @NonNull
        public Builder setPurchaseToken(@NonNull String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Returns a {@link PurchaseToken} instance with the set parameters.
         *
         * @return a non-null {@link PurchaseToken}
         */
        @NonNull
        public PurchaseToken build() {
            // A missing token fails here rather than surfacing later as a null.
            if (this.purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            PurchaseToken purchaseToken = new PurchaseToken();
            purchaseToken.purchaseToken = this.purchaseToken;

            return purchaseToken;
        }
    }
}
