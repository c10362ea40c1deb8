package unnamed;

/**
 * Callbacks for showing a dialog and reporting the user's confirm or cancel choice.
 */
public interface DialogActions {
    /**
     * Show dialog
     */
    public void show();

    /**
     * User confirm the action
     */
    public void confirm();

    /**
     * User cancel the action
     */
    public void cancel();
}
