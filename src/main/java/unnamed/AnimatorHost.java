/*
 * ViewGroupHost subtype that adds nothing and passes the context, parent group and view straight
 * to the superclass.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AnimatorHost extends ViewGroupHost {
    public AnimatorHost(Context context, ViewGroup viewGroup, View view) {
        super(context, viewGroup, view);
    }
}
