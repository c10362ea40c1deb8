/*
 * Decorates a Getter so every value it returns is validated first.
 */
package unnamed;

public final class CheckedGetter implements Getter {
    public final Getter delegate;

    public CheckedGetter(Getter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // A value that is not a CheckedResult fails this cast with ClassCastException.
        final CheckedResult f = (CheckedResult) this.delegate.get();
        ResultValidator.validate(f);
        return f;
    }
}
