/*
 * Ties crash, error and ANR reporting to feature switches once crash settings are enabled; each
 * registered callback acts only when passed true.
 */
package unnamed

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object CrashHandlerSetup {
    @JvmStatic
    fun init() {
        // When crash settings are off nothing is registered, so none of the callbacks below can
        // run.
        if (!CrashSettings.isEnabled()) return
        FeatureSwitches.register(FeatureSwitches.Feature.CrashReport) { onCrashReport(it) }
        FeatureSwitches.register(FeatureSwitches.Feature.ErrorReport) { onErrorReport(it) }
        FeatureSwitches.register(FeatureSwitches.Feature.AnrReport) { onAnrReport(it) }
    }

    @JvmStatic
    fun onCrashReport(enabled: Boolean) {
        if (enabled) {
            CrashCore.start()
            // The shield and thread-check switches are read when the callback fires, after
            // CrashCore has started.
            if (FeatureSwitches.isEnabled(FeatureSwitches.Feature.CrashShield)) {
                NativeCrashGuard.install()
                ErrorGuard.install()
            }
            if (FeatureSwitches.isEnabled(FeatureSwitches.Feature.ThreadCheck)) {
                ThreadChecker.check()
            }
        }
    }

    @JvmStatic
    fun onErrorReport(enabled: Boolean) {
        if (enabled) {
            ErrorReporter.report()
        }
    }

    @JvmStatic
    fun onAnrReport(enabled: Boolean) {
        if (enabled) {
            AnrReporter.report()
        }
    }
}
