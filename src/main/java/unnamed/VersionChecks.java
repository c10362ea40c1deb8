package unnamed;

import android.os.Build;

import androidx.annotation.ChecksSdkIntAtLeast;

public final class VersionChecks {

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#R} or above.
   *
   * @return {@code true} if the current SDK version of the device is at least {@link Build.VERSION_CODES#R}.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
  public static boolean isAtLeastR() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#LOLLIPOP} or above.
   *
   * @return {@code true} if the current SDK version of the device is at least {@link Build.VERSION_CODES#LOLLIPOP}.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.LOLLIPOP)
  public static boolean isAtLeastL() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#S} or above.
   *
   * @return {@code true} if the current SDK version of the device is at least {@link Build.VERSION_CODES#S}.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
  public static boolean isAtLeastS() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#ICE_CREAM_SANDWICH} (API Level 14)
   * or above. Always {@code true}.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public static boolean isAtLeastIceCreamSandwich() {
    // Returns true without reading SDK_INT, so it answers true on any device; lint still relies on
    // the annotation.
    return true;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#N} or above.
   *
   * @return true if the current SDK version of the device is >= {@link Build.VERSION_CODES#N}
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
  public static boolean isAtLeastN() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#JELLY_BEAN_MR2} or above.
   *
   * @return true if the current SDK version of the device is >= {@link Build.VERSION_CODES#JELLY_BEAN_MR2}
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static boolean isAtLeastJellyBeanMr2() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#O} or above.
   *
   * @return true if the current SDK version of the device is >= {@link Build.VERSION_CODES#O}
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
  public static boolean isAtLeastO() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#JELLY_BEAN} (API Level 16)
   * or above.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.JELLY_BEAN)
  public static boolean isAtLeastJellyBean() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#KITKAT} (API Level 19)
   * or above.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.KITKAT)
  public static boolean isAtLeastKitKat() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#Q}
   * or above.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
  public static boolean isAtLeastQ() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }

  /**
   * Checks if the current version of the Android SDK is {@link Build.VERSION_CODES#KITKAT_WATCH} (API Level 20)
   * or above.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.KITKAT_WATCH)
  public static boolean isAtLeastKitKatWatch() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
  }
}
