/*
 * Contract for handling a request and answering through a callback.
 */
package unnamed;

public interface RequestHandler {
  void process(RequestContext request, ResponseCallback responseCallback);
}
