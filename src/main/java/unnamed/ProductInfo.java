/*
 * Immutable holder of a product type string, created only through Builder. build() rejects a
 * missing type, and the constructor copies the value through Builder.unwrapProductType.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ProductInfo {
    public final String productType;

    public ProductInfo(Builder builder, ProductInfoAccess access) {
        this.productType = Builder.unwrapProductType(builder);
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder(null);
    }

    @NonNull
    public final String getProductType() {
        return productType;
    }

    public static class Builder {
        public String productType;

        @NonNull
        public ProductInfo build() {
            // Only null is rejected, so an empty string builds. Because setProductType does no
            // check, a null passed to it fails only here.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductInfo(this, null);
        }

        public Builder(BuilderAccess access) {
        }

        public static String unwrapProductType(Builder builder) {
            return builder.productType;
        }

        @NonNull
        public Builder setProductType(@NonNull String productType) {
            this.productType = productType;
            return this;
        }
    }
}
