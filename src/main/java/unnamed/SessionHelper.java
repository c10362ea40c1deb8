/*
 * Reads session details from a request, substituting defaults when the request has no session.
 */
package unnamed;

public final class SessionHelper {
    public static SessionInfo.SessionId getSessionId(Request request) {
        SessionInfo sessionInfo = request.getSession();
        if (sessionInfo == null) {
            sessionInfo = new SessionInfo("");
        }
        return sessionInfo.getId();
    }

    public static DocumentParser getSessionData(Request request) {
        SessionInfo sessionInfo = request.getSession();
        // A null session or a null parser yields a new, unstored DocumentParser on each call.
        return sessionInfo == null || sessionInfo.getParser() == null ? new DocumentParser(new Engine()) : sessionInfo.getParser();
    }
}
