/*
 * Merges and freezes list fields of messages by reading and writing them directly at a raw field
 * offset.
 */
package unnamed;

public final class UnsafeListMerger extends ListMerger {
  @Override
  public final void mergeListAt(Object msg, Object otherMsg, long offset) {
    ProtobufList<Object> mine = (ProtobufList<Object>) UnsafeUtil.getObject(msg, offset);
    ProtobufList<Object> other = (ProtobufList<Object>) UnsafeUtil.getObject(otherMsg, offset);
    int myListSize = mine.size();
    int otherListSize = other.size();
    // Lists are concatenated only when both are non-empty; an immutable own list is first copied
    // with room for both.
    if (myListSize > 0 && otherListSize > 0) {
      if (!mine.isMutable()) {
        mine = mine.mutableCopyWithCapacity(myListSize + otherListSize);
      }
      mine.addAll(other);
    }
    // If this list was empty, the other list object itself is stored, so both messages then share
    // it.
    Object merged = myListSize > 0 ? mine : other;
    UnsafeUtil.putObject(msg, offset, merged);
  }

  @Override
  public final void makeImmutableListAt(Object message, long offset) {
    ProtobufList<?> list = (ProtobufList<?>) UnsafeUtil.getObject(message, offset);
    list.makeImmutable();
  }

  public UnsafeListMerger(ListMergerToken token) {
    super(null);
  }
}
