/*
 * Checks that AppComparator orders apps by status first, putting status 2 ahead of status 0, then
 * by name ascending, with a null name last.
 */
package com.solnevio.installer.myapps;

import static org.junit.Assert.assertEquals;

import com.solnevio.installer.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AppComparatorTest {
    private static AppInfo app(String name, int status) {
        AppInfo app = new AppInfo();
        app.appName = name;
        app.status = status;
        return app;
    }

    @Test
    public void statusFirstThenNameWithNullsLast() {
        AppInfo unnamed = app(null, 0);
        AppInfo b = app("b", 0);
        AppInfo a = app("a", 0);
        AppInfo newer = app("z", 2);
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(unnamed, b, a, newer));
        // The comparator is built with a null argument; status and name alone decide this order.
        Collections.sort(apps, new AppComparator(null));
        assertEquals(Arrays.asList(newer, a, b, unnamed), apps);
    }
}
