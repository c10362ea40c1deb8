/*
 * Coordinates related image requests. Members ask it whether they may set an image or report a
 * status change or clearing, and they notify it when a request begins or fails.
 */
package unnamed;

public interface RequestCoordinator {

    enum State {
        /**
         * Only SUCCESS and FAILED count as complete; RUNNING, PAUSED and CLEARED do not.
         */
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        public final boolean complete;

        State(boolean complete) {
            this.complete = complete;
        }

        public boolean isComplete() {
            return this.complete;
        }
    }

    boolean canNotifyCleared(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canSetImage(Request request);

    void begin(Request request);

    RequestCoordinator getRoot();

    boolean isAnyResourceSet();

    void onRequestFailed(Request request);
}
