/*
 * Declares, without implementing, what a handler of plain Object messages must supply, from sizing
 * and serializing to reading, copying and merging. Subclasses fix the behavior for a concrete
 * message type.
 */
package unnamed;

import java.io.IOException;

public abstract class ObjectCodec {
    public abstract int computeSize(Object message);

    public abstract void writeLongField(Object message, int fieldNumber, long fieldValue);

    public abstract void readFrom(Object message, ProtocolReader protocolReader) throws IOException;

    public abstract Object copy(Object message);

    public abstract void mergeInto(Object fromMessage, Object toMesage);

    public abstract void reset(Object message);

    /**
     * Takes a prior and a future message and returns the result; how they combine is up to each
     * implementation.
     */
    public abstract Object combine(Object priorMessage, Object futureMessage);

    public abstract Object newInstance(Object prototype);

    public abstract int sizeOf(Object message);
}
