/*
 * Stores a package's consent settings on the worker thread. It initializes the service's consent
 * store, checks that the package name is not empty, and parses the package's consent string with
 * 100 as the second argument. It then logs the settings, saves them under the package name, and
 * applies consent only when the new settings differ from those stored before.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzq;

public final class ConsentUpdateTask implements Runnable {
    public final MeasurementServiceImpl service;
    public final zzq packageInfo;

    public ConsentUpdateTask(MeasurementServiceImpl service, zzq packageInfo) {
        this.service = service;
        this.packageInfo = packageInfo;
    }

    @Override
    public final void run() {
        MeasurementServiceImpl.getServiceContext(service).ensureInitialized();
        ConsentStore consentStore = MeasurementServiceImpl.getServiceContext(service);
        zzq packageInfo = this.packageInfo;
        consentStore.getScheduler().checkOnWorkerThread();
        consentStore.checkInitialized();
        Preconditions3.checkNotEmpty(packageInfo.final__2);
        ConsentSettings settings = ConsentSettings.parse(packageInfo.protected__2, 100);
        // The old settings are read before setConsentSettings runs, so the comparison below sees
        // the previous value rather than the one just stored.
        ConsentSettings oldSettings = consentStore.getConsentSettings(packageInfo.final__2);
        consentStore.getLog().verbose().log("Setting consent, package, consent",
                packageInfo.final__2, settings);
        consentStore.setConsentSettings(packageInfo.final__2, settings);
        if (settings.differsFrom(oldSettings)) {
            consentStore.applyConsent(packageInfo);
        }
    }
}
