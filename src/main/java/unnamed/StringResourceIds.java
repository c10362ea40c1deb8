/*
 * Holds one string resource identifier, assigned in a static initializer.
 */
package unnamed;

public final class StringResourceIds {
   public static final int mtrl_badge_content_description;

   static {
      mtrl_badge_content_description = 2131755010;
   }
}
