/*
 * Holds integer resource ids for the common sign-in button drawables (icon and text, in dark,
 * light and disabled variants with focused, normal and background states) plus two 18-sized
 * colored G images. The sign-in ids run consecutively upward from common_full_open_on_phone, and
 * the last two form their own consecutive pair.
 */
package unnamed;

public final class GmsResourceIds {
    /**
     * This field has no initializer and is assigned in the static block, so unlike the others it
     * is not a compile-time constant: callers read it at run time rather than inlining it, and it
     * can't serve as a switch case label.
     */
    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark = 2131230903;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230904;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230905;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230906;
    public static final int common_google_signin_btn_icon_disabled = 2131230907;
    public static final int common_google_signin_btn_icon_light = 2131230908;
    public static final int common_google_signin_btn_icon_light_focused = 2131230909;
    public static final int common_google_signin_btn_icon_light_normal = 2131230910;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230911;
    public static final int common_google_signin_btn_text_dark = 2131230912;
    public static final int common_google_signin_btn_text_dark_focused = 2131230913;
    public static final int common_google_signin_btn_text_dark_normal = 2131230914;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230915;
    public static final int common_google_signin_btn_text_disabled = 2131230916;
    public static final int common_google_signin_btn_text_light = 2131230917;
    public static final int common_google_signin_btn_text_light_focused = 2131230918;
    public static final int common_google_signin_btn_text_light_normal = 2131230919;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230920;
    public static final int googleg_disabled_color_18 = 2131231008;
    public static final int googleg_standard_color_18 = 2131231009;

    static {
        common_full_open_on_phone = 2131230902;
    }
}
