/*
 * Marks which installed apps appear in a given AppEntry list and then re-sorts them. In the
 * background, an app whose package matches gets status 2 with the server's version and name; every
 * other app gets 0. onPostExecute then refreshes the fragment on the UI thread.
 */
package com.solnevio.installer.myapps;

import android.os.AsyncTask;

import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

final class SortAppsTask extends AsyncTask {

    final MyAppFragment fragment;
    final ArrayList entries;

    SortAppsTask(MyAppFragment fragment, ArrayList entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    protected Object doInBackground(Object... params) {

        // Status is reset to 0 first, so an empty entry list leaves every app at 0.
        for (AppInfo app : (ArrayList<AppInfo>) fragment.apps) {
            app.status = 0;

            for (AppEntry entry : (ArrayList<AppEntry>) entries) {
                if (app.packageName.equals(entry.packageName)) {
                    app.status = 2;
                    app.newVersion = entry.versionName;// 服务器上游戏版本
                    app.serverName = entry.name;// 服务器上游戏名
                    break;
                }

                app.status = 0;
            }
        }

        // Through the comparator, status-2 apps come first, sorted alphabetically within each
        // status.
        Collections.sort(fragment.apps, fragment.comparator);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        fragment.refresh();
    }
}
