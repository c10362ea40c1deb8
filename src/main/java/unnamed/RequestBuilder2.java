/*
 * Fluent builder for a RequestMessage that starts from its default instance. Each setter first
 * calls ensureMutable, then writes one field into message and returns this. Calls can therefore be
 * chained in any order.
 */
package unnamed;

public final class RequestBuilder2 extends MutableMessageBuilder implements ProviderHolder2 {
    /**
     * The token is ignored, so this builds the same way as the no-argument constructor.
     */
    public RequestBuilder2(RequestBuilderToken token) {
        super(RequestMessage.getDefaultInstance());
    }

    public final RequestBuilder2 setRetries(int retries) {
        ensureMutable();
        RequestMessage.setRetries((RequestMessage) message, retries);
        return this;
    }

    public final RequestBuilder2 setBody(EntryMessageBuilder body) {
        ensureMutable();
        // setBody takes a builder and stores its built result cast to EntryMessage, whereas
        // setHeader takes an EntryMessage that is already built.
        RequestMessage.setBody((RequestMessage) message, (EntryMessage) body.build());
        return this;
    }

    public final RequestBuilder2 setEnabled(boolean enabled) {
        ensureMutable();
        RequestMessage.setEnabled((RequestMessage) message, enabled);
        return this;
    }

    public final RequestBuilder2 setHeader(EntryMessage header) {
        ensureMutable();
        RequestMessage.setHeader((RequestMessage) message, header);
        return this;
    }

    public RequestBuilder2() {
        super(RequestMessage.getDefaultInstance());
    }
}
