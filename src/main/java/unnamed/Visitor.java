/*
 * An abstract visitor for subclasses to implement, with a mutable static field holding a shared
 * instance.
 */
package unnamed;

import java.io.IOException;

public abstract class Visitor {
   public static Visitor current;

   public abstract void visit(VisitorTarget target) throws IOException;
}
