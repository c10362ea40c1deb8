/*
 * Mutable builder that collects stream ids, headers, data and an end-of-stream flag for a frame.
 * Setters chain, build passes the builder itself to FrameBuilderState, and static getters read the
 * fields back.
 */
package unnamed;

public final class FrameBuilder {

  public Integer streamId;
  public Integer lastStreamId;
  public ScanConfig data;
  public Headers headers;
  public Boolean endStream;

  public FrameBuilder setHeaders(Headers headers) {
    this.headers = headers;
    return this;
  }

  public FrameBuilder setData(ScanConfig data) {
    this.data = data;
    return this;
  }

  public FrameBuilder setEndStream(Boolean endStream) {
    this.endStream = endStream;
    return this;
  }

  public FrameBuilder setStreamId(Integer streamId) {
    // Masking with 0x7fffffff clears the top bit so the stored id is never negative, e.g.
    // 0x80000005 becomes 5; a null argument throws NullPointerException when it is unboxed.
    this.streamId = streamId & 0x7fffffff;
    return this;
  }

  public FrameBuilder setLastStreamId(Integer lastStreamId) {
    // The same mask as the stream id, e.g. 0xFFFFFFFF becomes 0x7FFFFFFF.
    this.lastStreamId = lastStreamId & 0x7fffffff;
    return this;
  }

  public FrameBuilderState build() {
    // Fields that were never set stay null in what the builder hands over.
    return new FrameBuilderState(this, null);
  }

  public static Headers getHeaders(FrameBuilder builder) {
    return builder.headers;
  }

  public static ScanConfig getData(FrameBuilder builder) {
    return builder.data;
  }

  public static Boolean getEndStream(FrameBuilder builder) {
    return builder.endStream;
  }

  public static Integer getStreamId(FrameBuilder builder) {
    return builder.streamId;
  }

  public static Integer getLastStreamId(FrameBuilder builder) {
    return builder.lastStreamId;
  }
}
