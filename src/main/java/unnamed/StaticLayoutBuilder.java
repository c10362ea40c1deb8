/*
 * Collects StaticLayout settings through chained setters and creates the layout in build. On API
 * 23 and above, build configures the platform StaticLayout.Builder. Below that, it calls the
 * 13-argument StaticLayout constructor by reflection. loadConstructor finds that constructor once
 * and caches it in static fields with a text direction object. The cache is shared by all
 * instances, so the direction picked by the first successful load is reused afterwards. Failures
 * on the reflective path are wrapped in StaticLayoutException.
 */
package unnamed;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Preconditions;

import java.lang.reflect.Constructor;

/**
 * Helper for creating {@link StaticLayout} objects in a backward compatible way.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class StaticLayoutBuilder {

    /**
     * Default hyphenation frequency: 1 on SDK 23+, otherwise 0.
     */
    public static final int BUILDER_ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;

    /**
     * Not final so build can replace a null with an empty string.
     */
    public CharSequence text;
    public final TextPaint paint;
    /**
     * May be negative; build clamps it to at least 0 before any use.
     */
    public final int width;

    public int start;
    /**
     * Starts at the full text length and is clamped in build, and that clamped value stays in the
     * field.
     */
    public int end;
    /**
     * The value 1 makes build pre-ellipsize the text and, for RTL on API 23+, switch alignment;
     * hyphenation applies only above 1.
     */
    public int maxLines;
    /**
     * Together with spacingMult, the defaults 0 and 1 mean no extra spacing, and only a change
     * from them reaches the platform builder.
     */
    public float spacingAdd;
    public boolean includePad;
    public float spacingMult;
    public boolean isRtl;
    public Layout.Alignment alignment;
    public int hyphenationFrequency;

    /**
     * With maxLines 1 it goes to TextUtils.ellipsize; the platform builder receives it only when
     * non-null.
     */
    @Nullable
    public TextUtils.TruncateAt ellipsize;
    /**
     * Receives the fully configured platform builder just before build, so it can override any
     * setting.
     */
    @Nullable
    public BuilderCallback builderCallback;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
       this.text = text;
       this.paint = paint;
       this.width = width;

        // setters with defaults
       this.start = 0;
       this.end = text.length();
       this.alignment = Layout.Alignment.ALIGN_NORMAL;
       // No line limit by default.
       this.maxLines = Integer.MAX_VALUE;
       this.spacingAdd = 0.0f;
       this.spacingMult = 1.0f;
       // Default hyphenation frequency: 1 on API 23+, otherwise 0.
       this.hyphenationFrequency = StaticLayoutBuilder.BUILDER_ENABLED;
       this.includePad = true;
       this.ellipsize = null;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    @NonNull
   public static StaticLayoutBuilder obtain(@NonNull CharSequence source,
            @NonNull TextPaint paint, @IntRange(from = 0) int width) {
       return new StaticLayoutBuilder(source, paint, width);
    }

    @NonNull
   public StaticLayoutBuilder setMaxLines(@IntRange(from = 0) int maxLines) {
       this.maxLines = maxLines;
       return this;
    }

    @NonNull
   public StaticLayoutBuilder setHyphenationFrequency(int hyphenationFrequency) {
       this.hyphenationFrequency = hyphenationFrequency;
       return this;
    }

    @NonNull
   public StaticLayoutBuilder setBuilderCallback(@Nullable BuilderCallback callback) {
       this.builderCallback = callback;
       return this;
    }

    public StaticLayout build() throws StaticLayoutException {
       if (text == null) {
            text = "";
        }

        // Negative widths become 0, e.g. width -5 lays out at width 0.
        int textWidth = Math.max(0, width);
        // Local copy so ellipsizing does not change the stored text.
        CharSequence text = this.text;
        if (maxLines == 1) {
            text = TextUtils.ellipsize(text, paint, textWidth,
                    ellipsize);
        }
        // Ellipsizing can shorten the text, e.g. from 40 chars to 15, so an end of 40 must drop to
        // 15.
        end = Math.min(text.length(), end);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Overwrites the alignment field, so this choice persists for later builds from this
            // instance.
            if (isRtl && maxLines == 1) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, start, end, paint, textWidth);
            builder.setAlignment(alignment).setIncludePad(includePad)
                    .setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            if (ellipsize != null) {
                builder.setEllipsize(ellipsize);
            }
            builder.setMaxLines(maxLines);
            // Skips the call when both values are still the no-op defaults.
            if (spacingAdd != 0.0f || this.spacingMult != 1.0f) {
                builder.setLineSpacing(spacingAdd, spacingMult);
            }
            if (maxLines > 1) {
                builder.setHyphenationFrequency(hyphenationFrequency);
            }
            // Runs last so the callback's changes are not overwritten by the settings above.
            if (builderCallback != null) {
                builderCallback.setBuilder(builder);
            }
            return builder.build();
        } else {
            // Must run first so that constructor and textDirection are set before they are read.
            // This path always passes 1.0f and 0.0f for spacing and null for ellipsize, regardless
            // of the fields.
            loadConstructor();
            try {
                // Argument order must match the parameter types looked up in loadConstructor.
                return Preconditions.checkNotNull(constructor).newInstance(text, start, end, paint, textWidth,
                        alignment, Preconditions.checkNotNull(textDirection), 1.0f,
                        0.0f, includePad, null, textWidth, maxLines);
            } catch (Exception e) {
                // Covers lookup errors and exceptions thrown inside the constructor.
                throw new StaticLayoutException(e);
            }
        }
    }

    @NonNull
    public StaticLayoutBuilder setIncludePad(boolean includePad) {
        this.includePad = includePad;
        return this;
    }

    /**
     * Only the first successful loadConstructor uses this value on the reflective path, because
     * the direction is cached statically.
     */
    public StaticLayoutBuilder setRtl(boolean isRtl) {
        this.isRtl = isRtl;
        return this;
    }

    /**
     * Set only after a complete successful lookup, so a failed attempt is retried on the next
     * call.
     */
    public static boolean initialized;
    @Nullable
    public static Constructor<StaticLayout> constructor;
    @Nullable
    public static Object textDirection;

    public final void loadConstructor() throws StaticLayoutException {
        if (initialized) {
            return;
        }
        try {
            boolean textDirectionDefault = isRtl && Build.VERSION.SDK_INT >= 23;
            Class<?> textDirectionHeuristicClass;
            // From API 18 the direction classes are referenced directly; earlier releases reach
            // them through the class loader.
            if (Build.VERSION.SDK_INT >= 18) {
                textDirectionHeuristicClass = TextDirectionHeuristic.class;
                textDirection = textDirectionDefault ? TextDirectionHeuristics.RTL
                        : TextDirectionHeuristics.LTR;
            } else {
                ClassLoader loader = StaticLayoutBuilder.class.getClassLoader();
                String textDirectionHeuristicsFieldName = this.isRtl ? "RTL" : "LTR";
                // Before API 18 the text direction classes are looked up by name.
                Class<?> textDirectionHeuristicCompatClass =
                        loader.loadClass("android.text.TextDirectionHeuristic");
                Class<?> textDirectionHeuristicsCompatClass =
                        loader.loadClass("android.text.TextDirectionHeuristics");
                textDirectionHeuristicClass = textDirectionHeuristicCompatClass;
                // Reads the static RTL or LTR field by name.
                textDirection = textDirectionHeuristicsCompatClass.getField(textDirectionHeuristicsFieldName)
                        .get(textDirectionHeuristicsCompatClass);
            }
            // The parameter types must match, in order, the 13 arguments passed in build.
            constructor = StaticLayout.class.getDeclaredConstructor(CharSequence.class,
                    int.class, int.class, TextPaint.class, int.class, Layout.Alignment.class,
                    textDirectionHeuristicClass, float.class, float.class, boolean.class,
                    TextUtils.TruncateAt.class, int.class, int.class);
            // Lets newInstance invoke the constructor even if it is not public.
            constructor.setAccessible(true);
            initialized = true;
        } catch (Exception e) {
            throw new StaticLayoutException(e);
        }
    }

    /**
     * Its message appends the cause's message after a fixed prefix.
     */
    public static class StaticLayoutException extends Exception {
        public StaticLayoutException(Throwable cause) {
            super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
        }
    }

    @NonNull
    public StaticLayoutBuilder setAlignment(@NonNull Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    @NonNull
    public StaticLayoutBuilder setLineSpacing(float spacingAdd, float spacingMult) {
        this.spacingAdd = spacingAdd;
        this.spacingMult = spacingMult;
        return this;
    }

    @NonNull
    public StaticLayoutBuilder setEllipsize(@Nullable TextUtils.TruncateAt ellipsize) {
        this.ellipsize = ellipsize;
        return this;
    }
}
