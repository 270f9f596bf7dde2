package com.solnevio.installer.myapps;

import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.helper.InstallHelper;
import com.solnevio.installer.util.ApkUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fills the fragment's app list, from the database once a whole first scan has run and otherwise
 * from the device, then sends message 100.
 */
final class AppScanThread extends Thread {

    final MyAppFragment fragment;
    /**
     * Set by interrupt() and checked between apps, so a scan can stop partway through the list.
     */
    private boolean     cancelled = false;

    AppScanThread(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        cancelled = true;
    }

    @Override
    public void run() {

        boolean initScan = InstallHelper.getBoolean(fragment.getActivity(),
                "com.solnevio.installer.sharePrefrence.KEY_INSTALL_INIT");
        if (initScan) {
            // 已经初始化过，从数据库检索
            ArrayList tempApps = fragment.database.loadApps();
            // addApp runs before the load-failure check, so after a failed load these apps are
            // still handed to the application before the full scan below.
            for (AppInfo app : (ArrayList<AppInfo>) tempApps) {
                // 已经扫描
                app.status = 1;
                fragment.app.addApp(app);
            }

            // If the database load failed, fall through to a full device scan.
            if (!fragment.database.isLoadFailed()) {
                fragment.apps.addAll(tempApps);
                Collections.sort(fragment.apps, fragment.comparator);
                // 扫描完成
                fragment.handler.sendEmptyMessage(100);
                return;
            }
        }

        {
            // 检索手机已经安装的应用
            ArrayList appEntries = fragment.app.getInstalledEntries();
            ArrayList tempApps = new ArrayList();

            // After cancellation, the apps scanned so far are still added, sorted and reported
            // with message 100.
            for (int i = 0; i < appEntries.size() && !cancelled; i++) {
                // 加载信息
                AppInfo app = new AppInfo();
                app.packageName = ((AppEntry) appEntries.get(i)).packageName;
                app.status = 1;

                ApkUtil.loadInstalledDetail(fragment.getActivity(), app);
                fragment.app.addApp(app);

                // 将加载的游戏信息加入列表
                tempApps.add(app);

                // 保存到数据库
                fragment.database.saveApp(app);

                // Set once the last app is saved, so only a whole scan makes the next run read
                // from the database instead of scanning.
                if (i == appEntries.size() - 1)
                    InstallHelper.putValue(fragment.getActivity(),
                            "com.solnevio.installer.sharePrefrence.KEY_INSTALL_INIT",
                            Boolean.valueOf(true));
            }

            fragment.apps.addAll(tempApps);
            Collections.sort(fragment.apps, fragment.comparator);
            // 扫描完成
            fragment.handler.sendEmptyMessage(100);

        }
    }
}
