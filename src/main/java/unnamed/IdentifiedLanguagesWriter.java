/*
 * Singleton writer for identified-languages messages. Its field descriptor, which has one property
 * record of buffer size 1, is built once when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class IdentifiedLanguagesWriter implements Transformer2 {
  public static final IdentifiedLanguagesWriter INSTANCE = new IdentifiedLanguagesWriter();
  public static final FieldDescriptor IDENTIFIED_LANGUAGES;

  static {
    FieldDescriptor.Builder identifiedLanguages = FieldDescriptor.builder("identifiedLanguages");
    RecordBuilder lm = new RecordBuilder();
    lm.setBufferSize(1);
    IDENTIFIED_LANGUAGES = identifiedLanguages.withProperty(lm.build()).build();
  }

  @Override
  public final void write(Object messageObject, Object contextObject) throws IOException {
    // Both arguments are cast first, so arguments of the wrong type fail with ClassCastException.
    IdentifiedLanguagesMessage m = (IdentifiedLanguagesMessage) messageObject;
    EncodingContext context = (EncodingContext) contextObject;
    throw null;
  }
}
