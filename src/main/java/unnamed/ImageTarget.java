/*
 * Callback contract for the destination of a loaded resource: it receives started, failed, ready
 * and cleared events, reports its size through a removable callback, and stores the request that
 * drives it.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ImageTarget<R> extends LifecycleListener {
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R resource, @Nullable Transition2<? super R> transition);

    void onLoadCleared(@Nullable Drawable placeholder);

    void getSize(@NonNull SizeReadyCallback cb);

    void removeSizeCallback(@NonNull SizeReadyCallback cb);

    void setRequest(@Nullable Request request);

    @Nullable
    Request getRequest();
}
