package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** A {@link ThreadFactory} which sets the threads to a common name. */
public final class NamedThreadFactory implements ThreadFactory {

  public final ThreadFactory delegate = Executors.defaultThreadFactory();

  public NamedThreadFactory(Analytics analytics) {}

  @Override
  public final Thread newThread(Runnable runnable) {
    Thread thread = delegate.newThread(runnable);
    // Every thread gets this same name, so names do not tell them apart; other settings come from
    // the default factory.
    thread.setName("ScionFrontendApi");
    return thread;
  }
}
