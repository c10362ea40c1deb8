/*
 * Holds a replaceable Enum state, which starts at TriState.NULL, and an enabled flag, which starts
 * true.
 */
package unnamed;

public class StateHolder {
    public Enum state = TriState.NULL;
    public boolean enabled = true;

    public Enum getState() {
        return state;
    }

    /**
     * Accepts any Enum, so the state need not be a TriState.
     */
    public void setState(Enum state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public enum TriState {
        NULL,
        YES,
        NO
    }
}
