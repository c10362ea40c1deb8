package unnamed;

import java.io.Serializable;

/**
 * An abstract class for specifying a condition that returns {@code true} or {@code false}.
 * 抽象条件
 */
public abstract class Condition<T> implements Serializable {

    /**
     * Fixed serial version. Changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 0L;

    /**
     * 返回条件是否成立。
     */
    public abstract boolean isSatisfied();
}
