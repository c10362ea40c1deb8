/*
 * A property whose getter comes from the reflected form that ReflectionFactory builds for it, and
 * whose invoke returns get on the given object.
 */
package unnamed;

public abstract class ReflectedProperty extends Property implements Reflective {

    public ReflectedProperty() {}

    @Override
    public PropertyAccess.Getter getGetter() {
        // Casts the reflected object to Reflective; any other type fails with ClassCastException.
        return ((Reflective) getReflected()).getGetter();
    }

    @Override
    public ReflectedCallable computeReflected() {
        return ReflectionFactory.create(this);
    }

    @Override
    public Object invoke(Object objectWrapper) {
        return get(objectWrapper);
    }

    public ReflectedProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

}
