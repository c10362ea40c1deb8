/*
 * Forwards the outcome of a font retrieval to a FontReadyCallback unless cancel has been called.
 * On success the retrieved typeface is delivered; on failure the typeface given at construction is
 * delivered instead.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class FontCallback extends FontRetrievalCallback {
    public final Typeface typeface;
    public final FontReadyCallback callback;
    /**
     * Set once by cancel and never reset, so every later result is dropped.
     */
    public boolean cancelled;

    public FontCallback(FontReadyCallback callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        // The failure reason is ignored; the receiver still gets the fallback typeface.
        applyFontIfNotCancelled(typeface);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontWasCached) {
        applyFontIfNotCancelled(typeface);
    }

    public final void applyFontIfNotCancelled(Typeface typeface) {
        if (!cancelled) {
            callback.onFontReady(typeface);
        }
    }

    public interface FontReadyCallback {
        void onFontReady(Typeface typeface);
    }
}
