/*
 * Holds the two clocks, event scheduler and uploader used to send events, and exposes one
 * process-wide instance through a lazily built component. createTransport builds a factory for a
 * destination that routes back into process. process stamps each request with both clocks through
 * buildEvent and schedules it at the event's priority.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.util.Collections;
import java.util.Set;

/**
 * TransportRuntime is a singleton class that holds the dependencies of the scheduling module.
 * Class provides factory method to construct {@link TransportFactory} to send events to the
 * desired {@link Destination}.
 */
public class TransportRuntime implements RequestHandler {

	public final ConfigOptions wallClock;
	public final ConfigOptions uptimeClock;
	public final ResultCallback8 transformer;
	public final Uploader uploader;

	public TransportRuntime(
			ConfigOptions wallClock,
			ConfigOptions uptimeClock,
			ResultCallback8 transformer,
			Uploader uploader,
			Initializer initializer) {
		this.wallClock = wallClock;
		this.uptimeClock = uptimeClock;
		this.transformer = transformer;
		this.uploader = uploader;

		// The initializer starts during construction, before any event is processed.
		initializer.start();
	}

	public static volatile Storage instance = null;

	/**
	 * Initializes {@code TransportRuntime} with a context.
	 */
	public static void initialize(final Context applicationContext) {
		// Double-checked locking: the volatile field lets the unlocked first check see a fully
		// built component, and the second check inside the lock keeps racing callers from building
		// two.
		if (instance == null) {
			synchronized (TransportRuntime.class) {
				if (instance == null) {
					instance =
							DaggerTransportRuntimeComponent.builder()
									.setApplicationContext(applicationContext)
									.build();
				}
			}
		}
	}

	/**
	 * Returns initialized instance.
	 *
	 * @throws IllegalStateException when {@code initialize} method was not called before calling
	 *     this method.
	 */
	public static TransportRuntime getInstance() {
		Storage result = instance;
		if (result == null) {
			throw new IllegalStateException("Not initialized!");
		}
		// The runtime is obtained from the stored component's getCache rather than held directly.
		return result.getCache();
	}

	public static Set<Encoding> getSupportedEncodings(Destination destination) {
		if (destination instanceof EncodingProvider) {
			EncodingProvider provider = (EncodingProvider) destination;
			return Collections.unmodifiableSet(provider.getEncodings());
		} else {
			// Destinations that do not list encodings are assumed to accept only the proto
			// encoding.
			return Collections.singleton(Encoding.of("proto"));
		}
	}

	@Override
	public void process(RequestContext request, ResponseCallback callback) {
		// The event's priority is applied to the transport context before scheduling, so each
		// event is scheduled at its own priority.
		transformer.schedule(request.getTransportContext().withPriority(request.getEvent().getPriority()),
				buildEvent(request),
				callback);
	}

	public TransportFactory createTransport(Destination destination) {
		return new TransportFactoryImpl(
				getSupportedEncodings(destination),
				RequestContext2.builder().setBackendName(destination.getName()).setExtras(destination.getExtras()).build(),
				this);
	}

	public final Settings buildEvent(RequestContext request) {
		// Both timestamps are taken when the event is built, not when the request was created.
		return Settings.newBuilder()
				.setEventMillis(wallClock.getTime())
				.setUptimeMillis(uptimeClock.getTime())
				.setTransportName(request.getTransportName())
				.setEncodedPayload(new EncodedPayload(request.getEncoding(), request.getPayload()))
				.setCode(request.getEvent().getCode())
				.build();
	}

	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
	public Uploader getUploader() {
		return uploader;
	}
}
