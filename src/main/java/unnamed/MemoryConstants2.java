/*
 * Holds the constant NONE, equal to 0; its static initializer also refers to libcore's Memory
 * class.
 */
package unnamed;

import libcore.io.Memory;

public final class MemoryConstants2 {
  public static final int NONE;

  static {
    NONE = 0;
    Class<Memory> memoryClass = Memory.class;
  }
}
