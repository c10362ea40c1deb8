package unnamed;

/**
 * Represents a condition.
 */
public interface Condition2 {
    /**
     * The check condition method.
     *
     * @return {true} when the condition is met, {false} otherwise
     */
    boolean checkCondition();
}
