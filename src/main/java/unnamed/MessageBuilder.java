/*
 * Builds a ContainingType message by merging serialized bytes, with or without an extension
 * registry; either merge may throw zzll.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzll;

public interface MessageBuilder extends Cloneable, ProviderHolder2 {
    ContainingType build();

    MessageBuilder mergeFrom(byte[] data) throws zzll;

    MessageBuilder mergeFromWithRegistry(byte[] data, ExtensionRegistry2 extensionRegistry) throws zzll;
}
