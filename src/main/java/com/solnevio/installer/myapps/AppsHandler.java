/*
 * Reacts to two message codes on the handler's thread. Code 100 is posted when the app scan
 * finishes; it refreshes the list and then starts the upload. Code 30000 carries a text payload,
 * which is parsed as an app list and passed to markInstalled.
 */
package com.solnevio.installer.myapps;

import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.util.JsonParser;

import java.util.ArrayList;

final class AppsHandler extends Handler {

    final MyAppFragment fragment;

    AppsHandler(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                fragment.refresh();
                // 上传手机所有安装应用的JSON到服务器
                fragment.uploadApps();
                break;
            case 30000:
                // A null payload is replaced with an empty string so that toString can still be
                // called on it.
                if (msg.obj == null) {
                    msg.obj = "";
                }

                // 解析 JSONObject
                ArrayList list = JsonParser.parseAppList(msg.obj.toString());

                // 和已安装的列表比较
                fragment.markInstalled(list);

                break;
        }
    }
}
