/*
 * Immutable value holding an optional network type and an optional mobile subtype, either of which
 * may be null. The nested Builder stores values through its setters until build() copies them into
 * a new instance. Equality, hashing and the string form all derive from exactly these two fields.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class AutoValue_NetworkConnectionInfo extends NetworkConnectionInfo {
   @Nullable
   public final NetworkType networkType;
   @Nullable
   public final MobileSubtype mobileSubtype;

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o instanceof NetworkConnectionInfo) {
         NetworkConnectionInfo that = (NetworkConnectionInfo)o;
         // Compares against any NetworkConnectionInfo through its getters, not only this class,
         // and treats two nulls as equal field by field.
         return (this.networkType == null ? that.getNetworkType() == null : this.networkType.equals(that.getNetworkType())) && (this.mobileSubtype == null ? that.getMobileSubtype() == null : this.mobileSubtype.equals(that.getMobileSubtype()));
      } else {
         return false;
      }
   }

   @Override
   @Nullable
   public NetworkType getNetworkType() {
      return this.networkType;
   }

   @Override
   public int hashCode() {
      // Multiplies by 1000003 and XORs in each field's hash, with 0 standing for null; with both
      // fields null the result is 1000003 * 1000003, wrapped by int overflow.
      int h = 1;
      h = h * 1000003;
      h ^= this.networkType == null ? 0 : this.networkType.hashCode();
      h *= 1000003;
      h ^= this.mobileSubtype == null ? 0 : this.mobileSubtype.hashCode();
      return h;
   }

   @Override
   @Nullable
   public MobileSubtype getMobileSubtype() {
      return this.mobileSubtype;
   }

   @Override
   public String toString() {
      return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
   }

   public AutoValue_NetworkConnectionInfo(@Nullable NetworkType networkType, @Nullable MobileSubtype mobileSubtype) {
      this.networkType = networkType;
      this.mobileSubtype = mobileSubtype;
   }
   public static final class Builder extends NetworkConnectionInfo.Builder {
      public NetworkType networkType;
      public MobileSubtype mobileSubtype;

      @Override
      public NetworkConnectionInfo.Builder setMobileSubtype(@Nullable MobileSubtype mobileSubtype) {
         this.mobileSubtype = mobileSubtype;
         return this;
      }

      @Override
      public NetworkConnectionInfo.Builder setNetworkType(@Nullable NetworkType networkType) {
         this.networkType = networkType;
         return this;
      }

      @Override
      public NetworkConnectionInfo build() {
         // Unset fields stay null, so build() never throws.
         return new AutoValue_NetworkConnectionInfo(this.networkType, this.mobileSubtype);
      }
   }


}
