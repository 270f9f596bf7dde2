/*
 * Shows the installed apps in a list. On first display, a scan thread fills the shared apps list,
 * sorts it with the comparator and posts message 100. The handler then refreshes the adapter and
 * uploads each package name with its version code. A 30000 message goes to markInstalled, whose
 * task reassigns statuses and re-sorts the list. Clicks expand one row at a time, updateApp drops
 * or reloads a single package, and refresh is where every change is pushed to the adapter.
 */
package com.solnevio.installer.myapps;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.R;
import com.solnevio.installer.adapter.InstalledAppAdapter;
import com.solnevio.installer.d.InstalledAppDbHelper;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.task.HttpPostThread;
import com.solnevio.installer.util.ApkUtil;
import com.solnevio.installer.view.StatusView;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的游戏
 */
public final class MyAppFragment extends ListFragment {

    /**
     * Kept so that onActivityCreated starts no second scan while one is alive, and so that
     * onDestroy can interrupt it.
     */
    private AppScanThread     scanThread;
    /**
     * Checked in uploadApps so that a new upload starts only when no earlier one is still running.
     */
    private HttpPostThread    httpThread;
    private InstalledAppAdapter adapter;
    private StatusView        statusView;

    // 动画
    private Animation         openAnim;
    private Animation         closeAnim;

    // 装载数据
    MyApplication             app;
    /**
     * A raw list of AppInfo shared by reference with the adapter, the scan thread and the sort
     * task, so its edits show once refresh notifies the adapter.
     */
    ArrayList                 apps;
    InstalledAppDbHelper      database;
    /**
     * Built when the fragment is constructed, so the handler binds to the looper of the
     * constructing thread.
     */
    Handler handler = new AppsHandler(this);
    Comparator                comparator   = new AppComparator(this);

    public final static MyAppFragment newInstance() {
        return new MyAppFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ((MyApplication) getActivity().getApplication());
        apps = new ArrayList();
        database = new InstalledAppDbHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_app, container, false);
        statusView = (StatusView) view.findViewById(R.id.list_status);

        // 设置动画
        openAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_arrows_open);
        closeAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_arrows_close);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new InstalledAppAdapter(getActivity(),
                apps);
        getListView().setAdapter(adapter);
        statusView.showLoading();

        if (scanThread == null || !scanThread.isAlive()) {
            // 第一次显示页面时扫描手机应用
            scanThread = new AppScanThread(this);
            scanThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 如果扫描线程正在运行/终止它
        if (scanThread != null && scanThread.isAlive()) {
            // interrupt also sets the thread's cancelled flag, which stops the device scan loop
            // between apps; the database branch does not check that flag.
            scanThread.interrupt();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // 显示或隐藏信息
        if (((AppInfo) apps.get(position)).expanded) {
            ((AppInfo) apps.get(position)).expanded = false;

        } else {
            ((AppInfo) apps.get(position)).expanded = true;
        }

        // 关闭其他开启的详情
        for (int i = 0; i < apps.size(); i++) {
            // Collapses every other expanded row so that at most one row shows details: clicking
            // row 3 while row 1 is open closes row 1.
            if (i != position) {
                if (((AppInfo) apps.get(i)).expanded) {
                    ((AppInfo) apps.get(i)).expanded = false;
                }
            }
        }

        refresh();
    }

    /**
     * list holds AppEntry items; the task compares them off the UI thread and calls refresh once
     * it finishes.
     */
    protected final void markInstalled(ArrayList list) {
        // 异步任务，比较已安装的列表和服务器返回的列表
        new SortAppsTask(this, list).execute();
    }

    /**
     * 更新应用
     */
    public final void updateApp(int status, AppEntry inst) {
        // The first app with this package leaves the list; unless status is 20001 (removed),
        // fresh details are then appended, for a new package too.
        boolean remove = status == 20001;
        // The loop exits right after the remove, so at most one entry with the package is dropped.
        for (int i = 0; i < apps.size(); i++) {
            if (((AppInfo) apps.get(i)).packageName.equals(inst.packageName)) {
                // 从安装列表中移除
                apps.remove(apps.get(i));

                break;
            }
        }
        if (!remove) {
            // 重新加载应用信息并加入列表
            AppInfo info = new AppInfo();
            info.packageName = inst.packageName;
            // The new entry's status is not set and the list is not re-sorted, so the entry stays
            // at the end until a later sort.
            ApkUtil.loadInstalledDetail(getActivity(), info);
            apps.add(info);
        }

        refresh();
    }

    protected final void refresh() {
        // Any exception from notifying the adapter is swallowed, so refresh does not throw from
        // that call.
        statusView.showContent();

        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Posts one JSON string of the form {"apps":[{"packageName":"p","versionCode":"12"}]}, where
     * concatenation turns versionCode into a string.
     */
    protected final void uploadApps() {
        if (httpThread == null || !httpThread.isAlive()) {
            httpThread = new HttpPostThread(getActivity(), handler);

            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();

            try {
                for (AppInfo info : (ArrayList<AppInfo>) apps) {
                    JSONObject item = new JSONObject();
                    item.put("packageName", info.packageName);
                    item.put("versionCode", info.versionCode + "");
                    array.put(item);
                }
                result.put("apps", array);

            } catch (Exception e) {
            }

            httpThread.addParam("apps", result.toString());
            httpThread.post("http://api.appstore.example/updateApps.html");
        }
    }
}
