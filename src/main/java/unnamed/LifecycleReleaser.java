package unnamed;

// Shuts down the delegate of the wrapped ErrorReporter when released.
public final class LifecycleReleaser implements Lifecycle2 {
  public final ErrorReporter owner;

  public LifecycleReleaser(ErrorReporter owner) {
    this.owner = owner;
  }

  @Override
  public final void release() {
    // Every call shuts down the delegate again.
    ErrorReporter.getDelegate(owner).shutdown();
  }
}
