package unnamed

internal open class ApiLevelFactory : BaseApiLevelFactory() {

  /**
   * An unknown SDK level counts as new enough, so Api34Level is chosen when the level can't be
   * read.
   */
  private fun isAtLeast(api: Int): Boolean {
    val sdkInt = BuildVersion.sdkInt
    return sdkInt == null || sdkInt >= api
  }

  override fun create(): ApiLevel {
    if(isAtLeast(34)) return Api34Level()
    return super.create()
  }

  /** SDK level read by reflection, or null when it can't be read or isn't positive. */
  object BuildVersion {
    @JvmField
    val sdkInt: Int? = try {
      Class.forName("android.os.Build\$VERSION")
          .getField("SDK_INT")[null] as? Int
    } catch(e: Throwable) {
      null
    }?.takeIf { it > 0 }
  }
}
