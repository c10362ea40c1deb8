/*
 * Integer constants identifying three layout resources, one per field, for use wherever a layout
 * id is required.
 */
package unnamed;

public final class LayoutIds {
    public static final int layout_open_loading_view = 2131558522;
    public static final int layout_open_network_error_dialog = 2131558523;
    public static final int layout_open_web_authorize = 2131558524;
}
