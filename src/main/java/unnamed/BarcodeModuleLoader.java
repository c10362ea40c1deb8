/*
 * Prepares loading of a named barcode module. It captures the package and process names and runs
 * SdkInit.init, then starts two background tasks: one loads the module by name from
 * RemoteModuleRegistry and one calls the client supplier. Their results stay in the two
 * PendingResult fields. It also records a version, looked up only for names listed in MODULE_IDS.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.HashMap;
import java.util.Map;

public final class BarcodeModuleLoader {
    public static final SimpleImmutableMap MODULE_IDS;
    public final Map moduleCache;
    public final Map moduleErrors;
    public final ModuleConfig config;
    public final PendingResult lazyLocalModule;
    public final PendingResult lazyRemoteModule;
    public final String moduleName;
    public final int moduleVersion;
    public final String packageName;
    public final String processName;
    public final ModuleSupplier clientSupplier;

    static {
        // Maps the module name to the id passed to DynamiteModule; this is the only name with an
        // id.
        MODULE_IDS = SimpleImmutableMap.of("optional-module-barcode", "com.google.android.gms.vision.barcode");
    }

    public BarcodeModuleLoader(Context context, ModuleSupplier clientSupplier, ModuleConfig config, String moduleName) {
        this.moduleCache = new HashMap();
        this.moduleErrors = new HashMap();
        this.packageName = context.getPackageName();
        this.processName = ProcessUtils.getProcessName(context);
        this.clientSupplier = clientSupplier;
        this.config = config;
        SdkInit.init();
        // Must be set before the next line, since the background task reads this.moduleName.
        this.moduleName = moduleName;
        this.lazyRemoteModule = BackgroundExecutor.getInstance().submit(() -> RemoteModuleRegistry.getInstance().load(this.moduleName));
        this.lazyLocalModule = BackgroundExecutor.getInstance().submit(clientSupplier::get);
        SimpleImmutableMap moduleIds = BarcodeModuleLoader.MODULE_IDS;
        // Only modules with a known Dynamite id get a version; others report -1
        this.moduleVersion = (moduleIds.containsKey(moduleName) ? DynamiteModule.if__3(context, (String) moduleIds.get(moduleName)) : 0xFFFFFFFF);
    }
}
