/*
 * Resource ids for the directional enter and exit animations.
 */
package unnamed;

public final class AnimDirResources {
   public static final int anim_dir_enter = 2130771980;
   public static final int anim_dir_exit = 2130771981;
}
