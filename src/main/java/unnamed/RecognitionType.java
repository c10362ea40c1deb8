/*
 * Lists seven recognition kinds, from UNKNOWN to TOXICITY_DETECTION, each marked NonNull.
 */
package unnamed;

import androidx.annotation.NonNull;

public enum RecognitionType {
    @NonNull
    UNKNOWN,

    @NonNull
    BASE,

    @NonNull
    TRANSLATE,

    @NonNull
    ENTITY_EXTRACTION,

    @NonNull
    CUSTOM,

    @NonNull
    DIGITAL_INK,

    @NonNull
    TOXICITY_DETECTION;
}
