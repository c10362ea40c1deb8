/*
 * Checks whether a message is accepted, builds a Measurement from a session, and releases
 * sessions.
 */
package unnamed;

public abstract class Dispatcher<NativeSession> {
  public abstract boolean accepts(ProtoMessage3 messageLite);

  public abstract Measurement create(NativeSession NativeSession);

  public abstract void release(NativeSession NativeSession);
}
