package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

/** Creates {@link ApiException} or {@link ResolvableApiException}. */
public class ApiExceptionFactory {

    /**
     * Constructs an exception from a {@link Status}.
     *
     * <p>Returns a {@link ResolvableApiException} if the status has a resolution, an {@link
     * ApiException} otherwise.
     */
    @NonNull
    public static ApiException fromStatus(@NonNull Status status) {
        // ResolvableApiException extends ApiException, so callers can catch ApiException and check
        // for the subtype to start the resolution.
        boolean hasResolution = status.hasResolution();
        if (hasResolution) {
            return new ResolvableApiException(status);
        } else {
            return new ApiException(status);
        }
    }
}
