/*
 * Fluent text setup: each setter returns a ChainedTextBuilder so that calls can be chained.
 */
package unnamed;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ChainedTextBuilder {


    ChainedTextBuilder setText(@Nullable CharSequence text);

    ChainedTextBuilder setOnClickListener(Function0<Unit> onClick);
}
