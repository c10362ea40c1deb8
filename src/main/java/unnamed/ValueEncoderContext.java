/*
 * Encodes at most one value per field. reset selects the field and the inline mode, and the next
 * setTitle or setEnabled writes through the DataEncoder and marks the context written. A second
 * write before the next reset throws EncodingException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;

public final class ValueEncoderContext implements SettingsBuilder {

    public boolean written;
    public boolean inline;
    public final DataEncoder writer;
    public FieldDescriptor field;

    public ValueEncoderContext(DataEncoder writer) {
        this.written = false;
        this.inline = false;
        this.writer = writer;
    }

    public final void reset(FieldDescriptor field, boolean inline) {
        this.written = false;
        this.field = field;
        this.inline = inline;
    }

    @Override
    @NonNull
    public final SettingsBuilder setTitle(@Nullable String value) throws IOException {
        this.checkNotWritten();
        this.writer.encodeString(this.field, value, this.inline);
        return (SettingsBuilder)this;
    }

    @Override
    @NonNull
    public final SettingsBuilder setEnabled(boolean value) throws IOException {
        this.checkNotWritten();
        // Booleans are encoded as ints, with true as 1 and false as 0.
        final int temp = value ? 1 : 0;
        this.writer.encodeInt(this.field, temp, this.inline);
        return (SettingsBuilder)this;
    }

    /**
     * The flag is set before encoding, so a write that then throws still counts as the one value
     * for this field.
     */
    public final void checkNotWritten() {
        if (this.written) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        } else {
            this.written = true;
        }
    }
}
