/*
 * Base Module implementation whose constructor takes options but keeps nothing from them.
 */
package unnamed;

public abstract class AbstractModule implements Module {

    public AbstractModule(ModuleOptions opt) {
        super();
    }

}
