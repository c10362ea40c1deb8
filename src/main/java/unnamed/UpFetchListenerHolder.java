package unnamed;

import androidx.annotation.Nullable;

/**
 * An interface to register a listener for up fetch
 */
public interface UpFetchListenerHolder {

    /**
     * The Nullable annotation permits null as the listener.
     */
    void setOnUpFetchListener(@Nullable Executable onUpFetchListener);
}
