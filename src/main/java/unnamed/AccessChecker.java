/*
 * Decides whether reflective access is allowed in two ways: checkAccess asks a list of
 * AccessFilter objects about a class, and canAccess asks the runtime whether an AccessibleObject
 * may be used on an instance. The runtime check goes through a single bridge chosen once, when
 * AccessilibityBridge is initialized, so later calls never repeat the version probe or the method
 * lookup.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.List;

public class AccessChecker {
    public static abstract class AccessilibityBridge {
        public static final AccessilibityBridge INSTANCE;

        static {
            // On Java 9 or later the bridge calls AccessibleObject.canAccess reflectively; if that
            // method cannot be found, or the runtime is older, bridge stays null and the fallback
            // below is installed.
            AccessChecker.AccessilibityBridge bridge;
            if (RuntimeVersion.isJava9OrLater()) {
                try {
                    final Method canAccessMethod = AccessibleObject.class.getDeclaredMethod("canAccess", Object.class);
                    bridge = new AccessilibityBridge() {
                        @Override // unnamed.AccessChecker.AccessilibityBridge
                        public boolean canAccess(AccessibleObject obj, Object instance) {
                            try {
                                // Any failure from invoke, including an exception thrown by
                                // canAccess itself, is rethrown unchecked, so callers see a
                                // RuntimeException rather than false.
                                return ((Boolean) canAccessMethod.invoke(obj, instance)).booleanValue();
                            } catch (Exception e) {
                                throw new RuntimeException("Failed invoking canAccess", e);
                            }
                        }
                    };
                } catch (NoSuchMethodException e) {
                    bridge = null;
                }
            } else {
                bridge = null;
            }
            // Without a reflective canAccess, everything counts as accessible
            if (bridge == null) {
                bridge = new AccessilibityBridge() {
                    @Override // unnamed.AccessChecker.AccessilibityBridge
                    public boolean canAccess(AccessibleObject obj, Object instance) {
                        return true;
                    }
                };
            }
            INSTANCE = bridge;
        }

        public abstract boolean canAccess(AccessibleObject accessibleObject, Object obj);
    }

    /**
     * Filters are asked in list order and the first verdict other than INDECISIVE wins; for
     * example, if the first filter answers INDECISIVE and the second answers some other verdict V,
     * V is returned and later filters are not asked. An empty list, or one where every filter is
     * INDECISIVE, yields ALLOW.
     */
    public static AccessFilter.Verdict checkAccess(List<AccessFilter> list, Class<?> cls) {
        for (AccessFilter filter : list) {
            AccessFilter.Verdict verdict = filter.check(cls);
            if (verdict != AccessFilter.Verdict.INDECISIVE) {
                return verdict;
            }
        }
        return AccessFilter.Verdict.ALLOW;
    }

    public static boolean canAccess(AccessibleObject accessibleObject, Object obj) {
        return AccessilibityBridge.INSTANCE.canAccess(accessibleObject, obj);
    }
}
