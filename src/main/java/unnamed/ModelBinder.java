package unnamed;

import com.airbnb.epoxy.case_;

/**
 * Binds a value to a model.
 *
 * @param <T> The model this is bound to.
 * @param <V> The value this binds.
 */
public interface ModelBinder<T extends case_<?>, V> {
  /**
   * Only models whose type extends case_ can be bound.
   */
  void bind(T model, V value);
}
