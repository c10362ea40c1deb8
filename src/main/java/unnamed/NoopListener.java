/*
 * LogSink whose log and stop methods both do nothing, so every message is discarded.
 */
package unnamed;

public class NoopListener implements LogSink {

	@Override
	public void log(String message) {

	}

	@Override
	public void stop() {

	}
}
