/*
 * Converts a CompletionValue into a CommandContext through one method.
 */
package unnamed;

public interface Mapper {
  CommandContext map(CompletionValue completion);
}
