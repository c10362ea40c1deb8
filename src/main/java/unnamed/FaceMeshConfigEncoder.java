/*
 * Declares a shared encoder for face-mesh configuration records and the descriptor for their
 * single field, the face-mesh enabled flag, which is built once in the static initializer with tag
 * 1.
 */
package unnamed;

import java.io.IOException;

public final class FaceMeshConfigEncoder implements Transformer2
{
    public static final FaceMeshConfigEncoder INSTANCE;
    public static final FieldDescriptor FACE_MESH_ENABLED;
    
    @Override
    public final void encode(final Object o, final Object o2) throws IOException {
        final FaceMeshConfig config = (FaceMeshConfig)o;
        final EncodingContext encodingContext = (EncodingContext)o2;
        throw null;
    }
    
    static {
        INSTANCE = new FaceMeshConfigEncoder();
        final FieldDescriptor.Builder builder = FieldDescriptor.builder("isFaceMeshEnabled");
        final RecordBuilder recordBuilder = new RecordBuilder();
        // Tag 1 goes into the property attached to the descriptor, next to the field name given to
        // the builder.
        recordBuilder.tag(1);
        FACE_MESH_ENABLED = builder.withProperty(recordBuilder.build()).build();
    }
}
