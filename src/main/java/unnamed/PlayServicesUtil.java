/*
 * Checks whether a uid belongs to the package com.google.android.gms. It first matches the uid to
 * the package name, then loads that package's info and leaves the final answer to
 * UidPackageVerifier.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public final class PlayServicesUtil {

    /**
     * 验证Uid所属包名是否是“com.google.android.gms”
     *
     * @param context Context
     * @param uid     Uid
     */
    public static boolean isGooglePlayServicesUid(@NonNull Context context, int uid) {
        // The uid-to-package check runs first, so a mismatching uid returns false without loading
        // package info.
        if (!isPackageUid(context, uid, "com.google.android.gms")) {
            return false;
        }
        PackageInfo packageInfo;
        final PackageManager packageManager = context.getPackageManager();
        try {
            // When the package is not installed, getPackageInfo throws NameNotFoundException, and
            // that is reported as false.
            packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return UidPackageVerifier.getInstance(context).verify(packageInfo);
    }

    /**
     * 验证Uid是否属于传入的包名
     *
     * @param context Context
     * @param uid     Uid
     */
    @TargetApi(19)
    public static boolean isPackageUid(@NonNull Context context, int uid, @NonNull String str) {
        // Delegates the match to the manager that ClientHolder returns for this context.
        return ClientHolder.getManager(context).verifyUidPackage(uid, str);
    }
}
