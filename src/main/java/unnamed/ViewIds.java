/*
 * Holds named integer identifier constants. As static final compile-time constants they are
 * inlined into the classes that read them, so changing a value requires recompiling those classes.
 */
package unnamed;

public final class ViewIds {

    public static final int changeSetting = 2131361948;
    public static final int dirArrow = 2131362012;
    public static final int dirInfo = 2131362013;
    public static final int dirList = 2131362014;
    public static final int dirName = 2131362015;
    public static final int dirSelect = 2131362016;
    public static final int flItem = 2131362127;
    public static final int incNoPermission = 2131362168;
    public static final int itemImage = 2131362183;
    public static final int mediaView = 2131362252;
    public static final int name = 2131362291;
    public static final int photoNumber = 2131362339;
    public static final int switchDir = 2131362484;
    public static final int tips_content_text = 2131362529;
    public static final int tvNoPermission = 2131362551;
    public static final int yes = 2131362606;
}
