/*
 * Single-method callback that receives a Result3 value.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Result3 result);
}
