/*
 * Property reference built with CallableRef.NO_RECEIVER; get invokes the getter with the passed
 * object as its argument.
 */
package unnamed;

public class ReceiverlessPropertyGetter extends ReflectedProperty {
    public ReceiverlessPropertyGetter(Class owner, String name, String signature, int flags) {
        super(CallableRef.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public Object get(Object thiz) {
        return this.getGetter().call(thiz);
    }
}
