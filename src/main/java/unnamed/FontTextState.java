package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;

/**
 * Measures text with a paint whose font may be loaded asynchronously, and notifies a
 * listener when the font changes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FontTextState {

    public final TextPaint mPaint;

    @Nullable
    public WeakReference<Listener> mTargetRef = new WeakReference<>(null);
    public final FontRetrievalCallback mCallback;
    public float mCachedWidth;
    public boolean mDirty = true;

    /**
     * Listeners for changes in text paint.
     */
    public interface Listener {
        /**
         * Called when text paint is updated.
         */
        void onFontUpdated();

        /**
         * Returns the current drawable state.
         */
        @NonNull
        int[] getState();

        /**
         * Called after the font family has changed, with the current drawable state.
         */
        boolean onStateChange(int[] currentState);
    }

    @Nullable
    public FontFamilyInfo mFontFamily;


    /**
     * @param target the listener to notify when the font changes; may be null.
     */
    public FontTextState(@Nullable Listener target) {
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCallback = new FontRetrievalCallback() {
            @Override
            public void onFontRetrieved(@NonNull Typeface typeface,
                                        boolean requestFailed) {
                // A failed request returns without marking the width dirty or notifying the
                // listener.
                if (requestFailed) {
                    return;
                }
                mDirty = true;
                Listener listener = mTargetRef.get();
                if (listener != null) {
                    listener.onFontUpdated();
                }
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                // This failure path, unlike requestFailed above, still invalidates the cached
                // width and notifies the listener.
                mDirty = true;
                Listener listener = mTargetRef.get();
                if (listener != null) {
                    listener.onFontUpdated();
                }
            }
        };

        setTarget(target);
    }

    public void setFontFamily(@Nullable FontFamilyInfo fontFamily, Context context) {
        // Identity comparison: passing the same instance again does nothing.
        if (mFontFamily != fontFamily) {
            mFontFamily = fontFamily;
            if (mFontFamily != null) {
                // Order: prepare first, then copy the listener's drawable state into the paint,
                // then apply, so apply sees the current state.
                mFontFamily.prepare(context, mPaint, mCallback);
                Listener listener = mTargetRef.get();
                if (listener != null) {
                    mPaint.drawableState = listener.getState();
                }
                mFontFamily.apply(context, mPaint, mCallback);
                mDirty = true;
            }

            // The listener is notified even when the font family is cleared to null.
            Listener listener = mTargetRef.get();
            if (listener != null) {
                listener.onFontUpdated();
                listener.onStateChange(listener.getState());
            }
        }
    }

    @Nullable
    public FontFamilyInfo getFontFamily() {
        return mFontFamily;
    }

    public void loadFont(Context context) {
        // A font family must be set first; with none, this throws NullPointerException.
        mFontFamily.apply(context, mPaint, mCallback);
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    /**
     * The cache ignores text. Once clean, it returns the earlier width for any text until
     * setDirty(true) or a font change marks it dirty.
     */
    public float measureCached(String text) {
        if (!mDirty) return mCachedWidth;
        mCachedWidth = measureText(text);
        mDirty = false;
        return mCachedWidth;
    }

    /**
     * Null text measures as 0.
     */
    public final float measureText(@Nullable CharSequence text) {
        float textWidth = 0;
        if (text != null) {
            textWidth = mPaint.measureText(text, 0, text.length());
        }
        return textWidth;
    }

    @NonNull
    public TextPaint getPaint() {
        return mPaint;
    }

    /**
     * Sets the target to be notified of changes, replacing the existing target when the target
     * changes.
     */
    public void setTarget(@Nullable Listener newTarget) {
        // The old target is dropped and no longer notified.
        mTargetRef = new WeakReference<>(newTarget);
    }
}
