/*
 * Immutable spec carrying a product type, created only through Builder, whose build rejects a
 * missing type.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ProductSpec {
    public final String productType;

    @NonNull
    public static Builder newBuilder() {
        return new Builder(null);
    }

    @NonNull
    public final String getProductType() {
        return this.productType;
    }

    public ProductSpec(Builder builder, ProductSpecAccess unused) {
        this.productType = Builder.productTypeOf(builder);
    }

    public static class Builder {
        public String productType;

        /**
         * The parameter is ignored; newBuilder passes null.
         */
        public Builder(BuilderAccess unused) {
        }

        @NonNull
        public Builder setProductType(@NonNull String str) {
            this.productType = str;
            return this;
        }

        @NonNull
        public ProductSpec build() {
            // Only null is rejected: an empty string passes and becomes the product type, while a
            // builder whose type was never set throws IllegalArgumentException.
            if (this.productType != null) {
                return new ProductSpec(this, null);
            }
            throw new IllegalArgumentException("Product type must be set");
        }

        public static String productTypeOf(Builder builder) {
            return builder.productType;
        }
    }
}
