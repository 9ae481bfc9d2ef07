/*
 * Static helpers for network state, installed-package lookup and the gating of SDK initialisation,
 * which InfoTask uses through isInitDue and recordInit.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import dxtx.dj.pay.pay_util.enums.NetWorkType;
import dxtx.dj.pay.pay_util.enums.SdkMode;

import java.util.List;

public class NetUtils {

    public static final boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static final boolean isNetworkAvailable(Context context) {
        return NetworkState.isConnected(context);
    }

    /**
     * Scans the installed packages one by one and compares names exactly.
     */
    public static final boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        // A null package list or an empty name returns false without scanning.
        if (installedPackages != null && !TextUtils.isEmpty(packageName)) {
            for (int i = 0; i < installedPackages.size(); i++) {
                final PackageInfo pInfo = installedPackages.get(i);
                if (pInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final NetWorkType getNetworkType(Context context) {
        // The type name must match a NetWorkType constant exactly, or valueOf throws.
        return NetWorkType.valueOf(NetworkState.getTypeName(context));
    }

    public static final boolean isInitDue(Context context) {
        // Non-release modes check with 60000L and release mode with InitGuard's one-argument
        // check. recordInit branches on the same mode, so the two methods must change together.
        if(SdkMode.RELEASE != AppConfig.sdkMode)
            return InitGuard.check(context, 60000L);
        return InitGuard.check(context);
    }

    public static final void recordInit(Context context) {
        if(SdkMode.RELEASE != AppConfig.sdkMode)
            InitGuard.recordDebug(context);
        else
            InitGuard.record(context);
    }

}
