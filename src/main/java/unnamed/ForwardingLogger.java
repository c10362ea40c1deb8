package unnamed;

import java.util.Map;

/** A {@link ResponseLogger} that forwards every call to a {@link ConsentStore}. */
public final class ForwardingLogger implements ResponseLogger {

  public final ConsentStore delegate;

  public ForwardingLogger(ConsentStore logger) {
    this.delegate = logger;
  }

  @Override
  public final void log(
      String appId, int errorCode, Throwable errorThrown, byte[] errorBody, Map errorResponse) {
    // Arguments are passed on unchanged and in the same order, with no null checks here.
    delegate.handleResponse(appId, errorCode, errorThrown, errorBody, errorResponse);
  }
}
