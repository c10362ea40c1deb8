/*
 * Holds an int state and can be attached to a context of type C.
 */
package unnamed;

public interface Stateful<C extends StateContext> {
  void setState(int state);
  
  int getState();
  
  void attach(C context);
}
