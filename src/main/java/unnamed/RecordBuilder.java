/*
 * Fluent builder: setBufferSize stores a size, and build passes it with the fixed DEFAULT signing
 * mode to RecordBuilderImpl.
 */
package unnamed;

public final class RecordBuilder {
    public int bufferSize;
    public final SigningMode opt = SigningMode.DEFAULT;

    public final RecordBuilder setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    public final FieldOrder build() {
        return new RecordBuilderImpl(bufferSize, this.opt);
    }
}
