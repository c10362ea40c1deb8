package unnamed;

/** Receives start and stop notifications for a {@link Job}. */
public interface ResultListener {
  /**
   * Called when the job starts.
   *
   * @param task the job
   * @param code value passed along with the job
   */
  void onStart(Job task, int code);

  /**
   * Called when the job stops.
   *
   * @param task the job
   * @param code value passed along with the job
   */
  void onStop(Job task, int code);
}
