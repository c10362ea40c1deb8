/*
 * Factory that builds a Transition2 from a data source and a first-resource flag.
 */
package unnamed;

public interface ResultFactory<R> {
   Transition2<R> create(DataSource dataSource, boolean isFirstResource);
}
