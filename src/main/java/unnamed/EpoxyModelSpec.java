/*
 * Empty marker interface tying a case_ subtype T to its parameter V.
 */
package unnamed;

import com.airbnb.epoxy.case_;

public interface EpoxyModelSpec<T extends case_<V>, V> {
    
}
