/*
 * Static helpers for Android packages: reading label, icon, size and version from an APK file or
 * an installed package into the app's model objects, installing and uninstalling through a root
 * shell, and opening a package file for installation. The root paths build a pm command, quote its
 * argument with shellQuote and hand it to RootShell with a collector that appends every output
 * line to a StringBuffer. They then block until the shell finishes and report success only if that
 * text contains "Success". The lookup and launch methods catch their own exceptions, so failures
 * show up as null, flags or untouched fields.
 */
package com.solnevio.installer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.solnevio.installer.activities.ActInstall;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.model.AppInfo2;
import com.root.shell.RootShell;

import java.io.File;
import java.lang.reflect.Method;

public final class ApkUtil {
    /**
     * Reads an APK that is not installed; its resources are read through a hidden AssetManager
     * reached by reflection.
     * Returns null if a step fails before the result object is created; a later failure returns
     * the object with only the fields set so far.
     */
    public static AppInfo2 parseApkFile(Context context, String filePath) {
        // Stays null until the reflective steps and the label lookup have all succeeded.
        AppInfo2 appInfo2 = null;
        try {
            // The APK's manifest is read by the public API; the hidden parser is gone on new SDKs.
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getPackageArchiveInfo(filePath, 0).applicationInfo;
            // The AssetManager constructor and addAssetPath are reached by reflection;
            // addAssetPath registers the APK so resource ids from its manifest resolve against its
            // own resources.
            Class<?> assetManagerClass = Class.forName(
                    "android.content.res.AssetManager");
            // A null parameter-type array selects the no-argument constructor, and a null argument
            // array passes no arguments.
            Object assetManager = assetManagerClass.getConstructor((Class[]) null).newInstance((Object[]) null);
            Method addAssetPathMethod = assetManagerClass.getDeclaredMethod(
                    "addAssetPath", String.class);
            addAssetPathMethod.invoke(assetManager, filePath);
            Resources hostRes = context.getResources();
            // These Resources combine the APK's assets with the host's display metrics and
            // configuration, so the label and icon resolve for the current density and locale.
            Resources res = Resources.class.getConstructor(
                    assetManager.getClass(), hostRes.getDisplayMetrics().getClass(),
                    hostRes.getConfiguration().getClass()).newInstance(
                    assetManager,
                    hostRes.getDisplayMetrics(),
                    hostRes.getConfiguration());
            CharSequence label = null;
            // A labelRes of 0 means the label is not a resource id; loadLabel below then supplies
            // the text.
            if (applicationInfo.labelRes != 0) {
                label = res.getText(applicationInfo.labelRes);
            }
            appInfo2 = new AppInfo2();
            File file = new File(filePath);
            // File.length() gives 0 if the file does not exist.
            appInfo2.size = file.length();
            if (applicationInfo.icon != 0) {
                appInfo2.icon = res.getDrawable(applicationInfo.icon);
            }
            appInfo2.appName = (label != null ? label
                    : applicationInfo.loadLabel(context.getPackageManager())).toString();
            appInfo2.packageName = applicationInfo.packageName;
            appInfo2.path = filePath;
            PackageManager pm = context.getPackageManager();
            // The archive is parsed a second time, here only for the version; a null result leaves
            // versionName and versionCode unset.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                appInfo2.versionName = packageInfo.versionName;
                appInfo2.versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo2;
    }

    /**
     * Fills apk from the installed package of the same name. On success status is 5. On
     * failure, usually because the package is not installed, status is 4 and failed is set.
     * versionCode is 0 in both branches.
     */
    public static void loadInstalledInfo(Context context, ApkItem apk, boolean loadIcon) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(apk.packageName, 0);
            // When loadIcon is false the icon field keeps whatever it already held.
            if (loadIcon) {
                apk.icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
            }
            apk.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            apk.status = 5;
            // The installed versionName goes into both fields, so on success the item reports the
            // installed version as its own.
            apk.installedVersion = packageInfo.versionName;
            apk.versionName = packageInfo.versionName;
            apk.versionCode = 0;
            apk.failed = false;
        } catch (Exception e) {
            e.printStackTrace();
            apk.status = 4;
            apk.installedVersion = "0";
            apk.versionName = "unknown";
            apk.versionCode = 0;
            apk.failed = true;
        }
    }

    /**
     * Fills appDetail from the installed package named by its packageName: icon, label, versions,
     * install and update times, and a size equal to the length of the APK at publicSourceDir. On
     * an exception the fields set before it keep their new values, the rest stay unchanged, and
     * the caller gets no failure signal.
     */
    public static void loadInstalledDetail(Context context, AppInfo appDetail) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appDetail.packageName, 0);
            appDetail.icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
            File file = new File(packageInfo.applicationInfo.publicSourceDir);
            appDetail.size = file.length();
            appDetail.sourceDir = packageInfo.applicationInfo.publicSourceDir;
            appDetail.firstInstallTime = packageInfo.firstInstallTime;
            appDetail.lastUpdateTime = packageInfo.lastUpdateTime;
            appDetail.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            appDetail.versionName = packageInfo.versionName;
            appDetail.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs pm uninstall as root and returns true only if the collected output contains "Success".
     * Shell exceptions are swallowed, so the answer rests on whatever output arrived before them;
     * lines are joined with no separators.
     */
    public static boolean uninstallPackage(String packagename) {
        String uninstallCommand = "pm uninstall " + shellQuote(packagename);
        StringBuffer output = new StringBuffer();
        UninstallOutputCollector collector = new UninstallOutputCollector(new String[]{uninstallCommand}, output);
        try {
            RootShell.getShell().add(collector).waitForFinish();
        } catch (Exception e) {
        }
        return output.toString().contains("Success");
    }

    /**
     * Returns name and versions of the installed package, or null if the package is not found or
     * any step throws.
     */
    public static AppEntry getPackageVersion(Context context, String packageName) {
        AppEntry appEntry = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appEntry = new AppEntry();
            appEntry.packageName = packageName;
            appEntry.versionName = packageInfo.versionName;
            appEntry.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appEntry;
    }

    /**
     * Installs or replaces (-r) the APK as root, with the same success test on the output as
     * uninstallPackage.
     */
    public static boolean installPackage(String apkFile) {
        String command = null;
        // Without mounted external storage, -f asks pm to place the package on internal storage.
        if (StorageUtil.isExternalMounted()) {
            command = "pm install -r " + shellQuote(apkFile);
        } else {
            command = "pm install -r -f " + shellQuote(apkFile);
        }

        StringBuffer output = new StringBuffer();
        InstallOutputCollector collector = new InstallOutputCollector(new String[]{command}, output);
        try {
            RootShell.getShell().add(collector).waitForFinish();
        } catch (Exception e) {
        }
        return output.toString().contains("Success");
    }

    // Wraps a shell argument in single quotes so it is passed as one literal word
    private static String shellQuote(String arg) {
        // Each embedded quote becomes '\'' (close, escaped quote, reopen): a'b becomes 'a'\''b'. A
        // null arg becomes 'null'.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
     * Chooses by extension, compared case-insensitively: .apk goes to the platform package
     * installer activity, .zpk goes to ActInstall with the path in the "data" extra, and any other
     * path does nothing. Exceptions, such as a missing target activity, are only logged.
     */
    public static void openApkFile(Context context, String filePath) {
        try {
            if (filePath.toLowerCase().endsWith(".apk")) {
                EventTracker.onEvent(context, "安装APK");
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(Uri.fromFile(new File(filePath)),
                        "application/vnd.android.package-archive");
                // NEW_TASK is required when the context passed in is not an Activity.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setClassName("com.android.packageinstaller",
                        "com.android.packageinstaller.PackageInstallerActivity");
                context.startActivity(installIntent);
            } else if (filePath.toLowerCase().endsWith(".zpk")) {
                Intent intent = new Intent(context, ActInstall.class);
                intent.putExtra("data", filePath);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
