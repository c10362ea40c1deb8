/*
 * Accepts a state only when it equals 1 or 2; every other int fails.
 */
package unnamed;

public final class StateValidator implements IntPredicate2 {
   public static final IntPredicate2 INSTANCE = new StateValidator();

   @Override
   public final boolean test(int state) {
       return state == 1 || state == 2;
   }
}
