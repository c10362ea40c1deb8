package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The setter of {@link CategoryDetailErrorModel}; it returns the builder so calls chain.
 */
public interface CategoryDetailErrorModelBuilder {
    CategoryDetailErrorModelBuilder setClickListener(Function0<Unit> clickListener);
}
