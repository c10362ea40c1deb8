package unnamed;

import java.util.List;

/**
 * Converts an object into a list.
 */
public interface ObjectListMapper extends Converter {
    /**
     * Converts the provided object.
     */
    List map(Object in);
}
