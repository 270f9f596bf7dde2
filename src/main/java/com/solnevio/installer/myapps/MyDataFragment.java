/*
 * Lists data files found on external storage and lets the user delete them. A scan thread fills
 * the items set in the background and posts message 100, whose handler calls refresh. The checkbox
 * marks every item checked or unchecked, the delete button asks for confirmation, and
 * deleteSelected removes the checked items' files from disk and from the set. The adapter shares
 * the items set, so refresh makes each change visible and shows the empty view when nothing is
 * left.
 */
package com.solnevio.installer.myapps;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.R;
import com.solnevio.installer.adapter.GameStatusAdapter;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.util.FileUtils;
import com.solnevio.installer.view.StatusView;

import java.util.HashSet;
import java.util.Set;

public final class MyDataFragment extends ListFragment {

    private DataScanThread     scanThread;
    private GameStatusAdapter  adapter;
    private StatusView         statusView;

    // 组件
    private CheckBox   checkBox;
    private Button     deleteButton;

    // 数据
    MyApplication app;
    /**
     * A raw set of ApkItem shared by reference with the adapter and written by the scan thread.
     */
    Set items;
    Handler    handler            = new DataHandler(this);

    public final static MyDataFragment newInstance() {
        return new MyDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ((MyApplication) getActivity().getApplication());
        items = new HashSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_data, container, false);
        statusView = (StatusView) view.findViewById(R.id.list_status);
        checkBox = (CheckBox) view.findViewById(R.id.frag_my_data_delet_checkBox);
        deleteButton = (Button) view.findViewById(R.id.frag_my_data_delet_button);

        // 添加事件
        checkBox.setOnCheckedChangeListener(new DataCheckListener(this));
        deleteButton.setOnClickListener(new DataDeleteListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new GameStatusAdapter(getActivity(), items);
        getListView().setAdapter(adapter);
        statusView.showLoading();

        // A running scan is not restarted; a finished one is replaced, so a later call here scans
        // again.
        if (scanThread == null || !scanThread.isAlive()) {
            // 第一次显示页面时扫描数据文件
            scanThread = new DataScanThread(this);
            scanThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    /**
     * 刷新
     */
    protected final void refresh() {
        statusView.showContent();
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        // showEmpty runs after showContent, so an empty set ends on the empty view rather than the
        // content.
        if (items.size() == 0) {
            statusView.showEmpty(R.drawable.ic_launcher, R.string.data_empty);
        }
    }


    /**
     * 选择全部
     */
    protected final void selectAll(boolean select) {
        for (ApkItem item : (Set<ApkItem>) items) {
            item.checked = select;
        }

        refresh();
    }

    /**
     * 删除选中的数据目录
     */
    public final void deleteSelected() {
        // Iterates over an array copy so items can be removed from the set during the loop without
        // a ConcurrentModificationException.
        for (ApkItem item : (ApkItem[]) items.toArray(new ApkItem[0])) {
            if (item.checked) {
                // The file is deleted before the item is dropped, and the item leaves the set
                // whatever deleteFile returns.
                FileUtils.deleteFile(item.path);
                items.remove(item);
            }
        }

        refresh();
    }
}
