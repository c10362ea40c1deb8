/*
 * Message that exposes its schema and serialized size, writes itself to a Writer and converts to
 * ByteData.
 */
package unnamed;

import java.io.IOException;

public interface ProtoMessage3 extends WpProvider {

  MessageType getSchema();

  void writeTo(Writer writer) throws IOException;

  int getSize();

  ByteData toByteData();
}
