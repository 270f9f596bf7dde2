/*
 * Orders AppInfo items by status from highest to lowest, then by app name in String.compareTo
 * order, with null names placed last.
 */
package com.solnevio.installer.myapps;

import com.solnevio.installer.model.AppInfo;

import java.util.Comparator;

final class AppComparator implements Comparator {

    final MyAppFragment fragment;

    AppComparator(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object left, Object right) {
        // Subtracting left from right gives the descending order: if right has status 2 and left
        // has status 1, the result is 1, so left sorts after right.
        if (((AppInfo) right).status != ((AppInfo) left).status) {
            // 降序，从大到小
            return ((AppInfo) right).status - ((AppInfo) left).status;

        } else {
            // 字母排序
            if (((AppInfo) left).appName == null && ((AppInfo) right).appName == null) {
                return 0;

            } else if (((AppInfo) left).appName == null) {
                // A null left name returns 1, so an unnamed app always sorts after a named one
                // with the same status.
                return 1;

            } else if (((AppInfo) right).appName == null) {
                return -1;

            } else {
                return ((AppInfo) left).appName.compareTo(((AppInfo) right).appName);
            }
        }
    }
}
