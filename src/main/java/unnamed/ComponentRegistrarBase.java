/*
 * Subclasses implement ComponentRegistration and inherit a registerComponents that adds nothing,
 * so only subclasses that override it change Glide's Registry.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base registration hook whose {@code registerComponents} registers nothing.
 */
public abstract class ComponentRegistrarBase implements ComponentRegistration
{
	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry)
	{
	}
}
