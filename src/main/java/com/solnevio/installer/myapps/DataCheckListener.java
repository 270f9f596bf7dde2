package com.solnevio.installer.myapps;

import android.widget.CompoundButton;

/**
 * 全选按钮事件
 */
final class DataCheckListener implements CompoundButton.OnCheckedChangeListener {

    final MyDataFragment fragment;

    DataCheckListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking or unchecking the box sets checked on every item to match.
        fragment.selectAll(isChecked);
    }
}
