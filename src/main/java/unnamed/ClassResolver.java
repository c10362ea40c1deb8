package unnamed;

/**
 * Maps a class name string to a Class; implementations define the lookup.
 */
public interface ClassResolver {
    Class<?> resolveClass(String className);
}
