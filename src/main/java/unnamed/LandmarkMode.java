/*
 * Three landmark settings, each carrying a fixed integer code from 0 to 2, which getValue returns.
 */
package unnamed;

public enum LandmarkMode implements ValueHolder4 {
    UNKNOWN_LANDMARKS(0),
    NO_LANDMARKS(1),
    ALL_LANDMARKS(2);

    public final int value;

    LandmarkMode(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
