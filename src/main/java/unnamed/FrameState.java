/*
 * Read-only contract exposing three boolean flags plus a label and package name.
 */
package unnamed;

public interface FrameState {
    public boolean isEnabled();

    public String getLabel();

    public String getPackageName();

    public boolean isVisible();

    public boolean isReady();
}
