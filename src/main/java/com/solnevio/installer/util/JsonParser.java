/*
 * Turns JSON text into model objects with org.json; the opt getters give "" or 0 for missing keys
 * instead of throwing. On bad input parseFileInfo and parseUpdateInfo return null. parseAppList
 * never returns null: it returns the entries parsed before the first error.
 */
package com.solnevio.installer.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.DataFileEntry;
import com.solnevio.installer.model.UpdateInfo;

public final class JsonParser {

    /**
     * Only malformed JSON fails here; missing name, packageName or path become "".
     */
    public static DataFileEntry parseFileInfo(String json) {
        DataFileEntry entry = null;
        try {
            JSONObject jo = new JSONObject(json);
            entry = new DataFileEntry(jo.optString("name"), jo.optString("packageName"), jo.optString("path"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entry;
    }

    public static UpdateInfo parseUpdateInfo(String json) {
        UpdateInfo info = null;
        try {
            JSONObject jo = new JSONObject(json);
            info = new UpdateInfo();
            info.versionName = jo.optString("versionName");
            info.versionCode = jo.optInt("versionCode");
            info.updateInfo = jo.optString("updateInfo");
            info.downUrl = jo.optString("downUrl");
            info.fileSize = jo.optLong("fileSize");
            info.releaseDate = jo.optString("releaseDate");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields null, even one thrown after the object was created.
            info = null;
        }
        return info;
    }

    public static ArrayList parseAppList(String json) {
        ArrayList list = new ArrayList();
        try {
            JSONObject jo = new JSONObject(json);
            // A missing "apps" key throws here, so the caller gets an empty list.
            JSONArray array = jo.getJSONArray("apps");
            for (int i = 0; i < array.length(); i++) {
                // A non-object element throws, ending the loop: for [{"packageName":"a"}, 5] the
                // list holds one entry.
                JSONObject item = array.getJSONObject(i);
                AppEntry info = new AppEntry();
                info.packageName = item.optString("packageName");
                info.versionName = item.optString("versionName");
                info.versionCode = item.optInt("versionCode");
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
