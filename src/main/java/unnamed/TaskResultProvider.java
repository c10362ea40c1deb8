/*
 * Gives a ViewConfig two ways: as a Task via getTask, or directly via getResult.
 */
package unnamed;

public interface TaskResultProvider {
  Task<ViewConfig> getTask();

  ViewConfig getResult();
}
