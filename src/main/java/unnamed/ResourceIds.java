/*
 * Holds seven fixed integer resource ids, one per name, so callers refer to each by name instead
 * of repeating the literal value.
 */
package unnamed;

public final class ResourceIds {
   public static final int dialog_loading = 2131558469;
   public static final int fragment_base_state = 2131558485;
   public static final int layout_activity = 2131558520;
   public static final int layout_icon_round_corner_progress_bar = 2131558521;
   public static final int layout_round_corner_progress_bar = 2131558525;
   public static final int layout_text_round_corner_progress_bar = 2131558526;
   public static final int view_progress_dialog = 2131558617;
}
