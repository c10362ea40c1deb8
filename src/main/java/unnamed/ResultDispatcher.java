package unnamed;

/**
 * Passes the result of a {@link Task} to the listener held by a
 * {@link SuccessCompletionListener}, if there is one.
 */
public final class ResultDispatcher implements Runnable {
  public final SuccessCompletionListener owner;
  public final Task request;

  public ResultDispatcher(SuccessCompletionListener owner, Task request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void run() {
    // Both listener reads happen under the owner's lock. A listener cleared under the same lock
    // cannot change between the check and the call.
    synchronized (SuccessCompletionListener.getLock(owner)) {
      if (SuccessCompletionListener.getListener(owner) != null) {
        SuccessCompletionListener.getListener(owner)
            .onSuccess(Preconditions3.checkNotNull(request.getResult()));
      }
    }
  }
}
