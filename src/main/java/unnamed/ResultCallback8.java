/*
 * A callback taking a request context, settings and a response callback in one call.
 */
package unnamed;

public interface ResultCallback8 {
   void deliver(RequestContext2 requestContext, Settings settings, ResponseCallback callback);
}
