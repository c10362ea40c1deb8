/*
 * Declares two writes against a RequestContext2: one taking an int, and one taking an int and a
 * boolean.
 */
package unnamed;

public interface FieldWriter {
  void putInt(RequestContext2 set, int i);

  void putBoolean(RequestContext2 set, int i, boolean j);
}
