/*
 * Parses a JSON string into a list of product entries. The constructor throws JSONException if the
 * string is not a JSON object. A missing or non-array "products" key yields an empty list, and
 * array elements that are not objects are skipped. Each ProductItem reads productId, productType
 * and offerToken with optString, and turns an empty offer token into null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductsPayload {

    public static class ProductItem {
        @NonNull
        public final String productId;
        @NonNull
        public final String productType;
        @Nullable
        public final String offerToken;

        public ProductItem(@NonNull JSONObject o) {
            // optString returns an empty string for a missing key, so the id and type are never
            // null.
            productId = o.optString("productId");
            productType = o.optString("productType");
            String token = o.optString("offerToken");
            // An absent or empty offer token both become null, so the two cases compare and hash
            // alike.
            offerToken = token.isEmpty() ? null : token;
        }

        @NonNull
        public String getProductId() {
            return productId;
        }

        @NonNull
        public String getProductType() {
            return productType;
        }

        @Nullable
        public String getOfferToken() {
            return offerToken;
        }

        @Override
        public final boolean equals(@Nullable final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ProductItem)) {
                return false;
            }
            ProductItem that = (ProductItem) o;
            // The offer token comparison is null-safe, while id and type can use equals directly
            // because they are never null.
            return productId.equals(that.getProductId())
                    && productType.equals(that.getProductType())
                    && (offerToken == null ? that.getOfferToken() == null
                    : offerToken.equals(that.getOfferToken()));
        }

        @Override
        public final int hashCode() {
            // Arrays.hashCode accepts a null offerToken, and uses the same three fields that
            // equals compares.
            return Arrays.hashCode(new Object[]{productId, productType, offerToken});
        }

        @Override
        public final @NonNull String toString() {
            return String.format("{id: %s, type: %s, offer token: %s}",
                    productId, productType, offerToken);
        }
    }

    @NonNull
    public final String rawJson;
    @NonNull
    public final JSONObject json;
    @NonNull
    public final List<ProductItem> products;

    public ProductsPayload(@NonNull String rawJson) throws JSONException {
        this.rawJson = rawJson;
        this.json = new JSONObject(rawJson);

        // optJSONArray returns null when the key is absent or holds a non-array value, which
        // leaves the list empty.
        final JSONArray arr = json.optJSONArray("products");
        List<ProductItem> tempProducts = new ArrayList<>();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject p = arr.optJSONObject(i);
                // Non-object elements are skipped; for example, [{"productId":"a"}, 5] produces
                // one item.
                if (p != null) {
                    tempProducts.add(new ProductItem(p));
                }
            }
        }
        // The parsed list is assigned once, while rawJson and json keep the full input for other
        // keys.
        products = tempProducts;
    }
}
