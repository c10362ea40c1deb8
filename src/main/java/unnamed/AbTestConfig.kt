/*
 * Returns the stored bootGuidanceTypeTest string from the AB_TEST store, passing "a" as the
 * default.
 */
package unnamed

object AbTestConfig {
    fun getBootGuidanceType(): String {
        return SpUtils.getSpUtils("AB_TEST", 0).getString("bootGuidanceTypeTest", "a")
    }
}
