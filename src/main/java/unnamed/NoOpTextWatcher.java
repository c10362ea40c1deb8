/*
 * Implements all three TextWatcher callbacks with empty bodies, so a subclass overrides only the
 * ones it needs.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Restricted to use inside its own library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NoOpTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(@NonNull Editable s) {

    }

    @Override
    public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

    }
}
