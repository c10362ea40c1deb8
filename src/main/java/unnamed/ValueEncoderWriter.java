/*
 * Reusable writer that lets an encoder emit exactly one value for the current field. setValue
 * selects the field and resets the guard, then one call to setEnabled or setTitle writes through
 * the shared ObjectWriter with the stored field and flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public final class ValueEncoderWriter implements SettingsBuilder {
    public final ObjectWriter context;
    public FieldDescriptor value;
    public boolean valueSet = false;
    public boolean doNotEncode = false;

    @Override
    @NonNull
    public final SettingsBuilder setEnabled(boolean bool) throws IOException {
        ensureNotEncoded();
        // The boolean is written as the int 1 or 0.
        this.context.writeInt(this.value, bool ? 1 : 0, this.doNotEncode);
        return this;
    }

    @Override
    @NonNull
    public final SettingsBuilder setTitle(@Nullable String str) throws IOException {
        ensureNotEncoded();
        this.context.writeValue(this.value, str, this.doNotEncode);
        return this;
    }

    public final void ensureNotEncoded() {
        // A second write before the next setValue throws EncodingException. The flag is set before
        // writing, so a write that fails still counts as the one value.
        if (this.valueSet) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueSet = true;
    }

    public ValueEncoderWriter(ObjectWriter objectWriter) {
        this.context = objectWriter;
    }

    public final void setValue(FieldDescriptor fieldDescriptor, boolean bool) {
        // Must run before each field's value; resetting valueSet here is what allows the next
        // write.
        this.valueSet = false;
        this.value = fieldDescriptor;
        this.doNotEncode = bool;
    }
}
