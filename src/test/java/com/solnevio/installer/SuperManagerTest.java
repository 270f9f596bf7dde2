/*
 * Checks ActSuperManager's two pages against the state setUp builds: three installed packages, two
 * data folders and a running stub server. The app page lists and sorts the apps, marks updates,
 * opens details, deletes apps with or without their data, and follows package broadcasts. The data
 * page deletes checked folders. open() waits for three rows and the server's update mark, so every
 * test calling it relies on setUp. The installed.db cache is checked through a second visit, after
 * a cut-short scan, and directly through InstalledAppDbHelper.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.installer.activities.ActMain;
import com.solnevio.installer.activities.ActSuperManager;
import com.solnevio.installer.d.InstalledAppDbHelper;
import com.solnevio.installer.model.AppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SuperManagerTest {
    private StubServer server;
    /**
     * The racing game's data file: its 100 chars (100 bytes, as each is \0) add to that app's
     * shown size, and its folder is what a data delete removes.
     */
    private File save;

    @Before
    public void setUp() throws Exception {
        server = Support.server(File.createTempFile("record", ".txt"));
        Support.install(null, "com.solnevio.game.racing", "极速赛车", 10);
        Support.install(null, "com.solnevio.game.sanguo", "三国策略", 15);
        Support.install(null, "com.other.app", "Other", 1);
        save = Support.write("Android/data/com.solnevio.game.racing/save.dat", new String(new char[100]));
        // sanguo's data sits under sanguo/data, not under Android/data.
        Support.write("sanguo/data/s.dat", "s");
        Support.startWelcome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The "有新版本" text on row 0 comes only after the server reply, so the returned list already has
     * its final order.
     */
    private static ListView open(ActSuperManager screen) throws Exception {
        Support.idleUntil(() -> screen.getFirstPageFragment().getView() != null
                && screen.getFirstPageFragment().getListView().getCount() == 3);
        ListView list = screen.getFirstPageFragment().getListView();
        Support.idleUntil(() -> text(Support.row(list, 0), R.id.app_info_textView).startsWith("有新版本"));
        return list;
    }

    /**
     * Opens the delete dialog of the row at position and sets its extra checkbox to withData. It
     * then confirms and waits for "删除完成" in the latest dialog.
     */
    private static void delete(ActSuperManager screen, ListView list, int position, boolean withData) throws Exception {
        Support.row(list, position).findViewById(R.id.list_menu_right_button).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_extra_checkBox)).setChecked(withData);
        Support.clickDialog(R.id.dialog_ok_button);
        Support.idleUntil(() -> Support.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除完成"));
    }

    @Test
    public void listsMarksUpdatesAndDeletes() throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.findViewById(R.id.main_menu_super_uninstall).performClick();
        ActSuperManager screen = Robolectric.buildActivity(ActSuperManager.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = open(screen);

        // the app with a newer version on the server first, then by name
        View racing = Support.row(list, 0);
        assertEquals("极速赛车", text(racing, R.id.app_name_textView));
        assertEquals("有新版本(2.0)", text(racing, R.id.app_info_textView));
        assertEquals("更新", text(racing, R.id.list_menu_middle_button));
        // Shown size = apk length + the 100-byte save.dat, formatted by StorageUtil.formatSize.
        assertEquals("大小：" + com.solnevio.installer.util.StorageUtil.formatSize(Support.APK.length() + 100),
                text(racing, R.id.app_size_textView));
        assertEquals("Other", text(Support.row(list, 1), R.id.app_name_textView));
        assertTrue(text(Support.row(list, 1), R.id.app_info_textView).startsWith("更新时间："));
        assertEquals("三国策略", text(Support.row(list, 2), R.id.app_name_textView));
        assertEquals("包含数据包", text(Support.row(list, 2), R.id.app_info_textView));

        // a tap opens the row's menu and closes the others
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, Support.row(list, 0).findViewById(R.id.list_app_menu).getVisibility());
        assertEquals(View.GONE, Support.row(list, 1).findViewById(R.id.list_app_menu).getVisibility());
        // On a row with an update, the middle button starts the details screen of
        // com.solnevio.youxia with the package in game_package.
        Support.row(list, 0).findViewById(R.id.list_menu_middle_button).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.solnevio.youxia.details.ActDetails", details.getComponent().getClassName());
        assertEquals("com.solnevio.game.racing", details.getStringExtra("game_package"));

        // delete with the data option: the data folder goes, then the system uninstall screen
        delete(screen, list, 0, true);
        assertFalse(save.getParentFile().exists());
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.solnevio.game.racing", uninstall.getDataString());
        // without it the data folder stays
        delete(screen, list, 2, false);
        assertTrue(new File(Support.root(), "sanguo/data/s.dat").exists());

        // the system removed the package: its row goes
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.solnevio.game.racing");
        // The broadcast is queued; idling the main looper delivers it and the count drops from 3
        // to 2.
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.solnevio.game.racing")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        // a package the system adds gets a row; an update replaces its row
        Support.install(screen, "com.new.game", "新游戏", 1);
        assertEquals(3, list.getCount());
        // Installing com.other.app again at version 2 replaces its row, so the count stays 3.
        Support.install(screen, "com.other.app", "Other", 2);
        assertEquals(3, list.getCount());

        // the second visit reads installed.db, icons included
        ActSuperManager again = Robolectric.buildActivity(ActSuperManager.class).setup().get();
        // open() needs three rows and the update mark again; the icon check shows icons survive
        // the save to and load from installed.db.
        ListView second = open(again);
        assertNotNull(((android.widget.ImageView) Support.row(second, 0).findViewById(R.id.app_icon_imageView)).getDrawable());
    }

    @Test
    public void firstScanCutShortRunsAgain() throws Exception {
        // the scan is cut, as the page's onDestroy does, while it waits for the package manager
        // at its first app
        Field lock = ShadowPackageManager.class.getDeclaredField("lock");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            Robolectric.buildActivity(ActSuperManager.class).setup();
            Thread scan = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getClass().getSimpleName().equals("AppScanThread")).findFirst().get();
            while (scan.getState() != Thread.State.BLOCKED
                    || !java.util.Arrays.toString(scan.getStackTrace()).contains("loadInstalledDetail")) {
                Thread.sleep(1);
            }
            scan.interrupt();
        }
        // Waits for every AppScanThread to end once the lock is released.
        Support.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("AppScanThread")));
        // the next visit scans all three apps, not the one saved before the cut
        open(Robolectric.buildActivity(ActSuperManager.class).setup().get());
    }

    @Test
    public void dataPageListsAndDeletesCheckedFolders() throws Exception {
        ActSuperManager screen = Robolectric.buildActivity(ActSuperManager.class).setup().get();
        // The second page is added by hand to the content view so its view is created without
        // paging to it.
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, screen.getSecondPageFragment()).commit();
        Support.idleUntil(() -> screen.getSecondPageFragment().getView() != null
                && screen.getSecondPageFragment().getListView().getCount() == 2);
        ListView list = screen.getSecondPageFragment().getListView();
        // matches with no regex signs works as equals on that text.
        assertTrue(text(Support.row(list, 0), R.id.app_info_textView).matches("已安装，数据位置正确"));
        ((CheckBox) screen.findViewById(R.id.frag_my_data_delet_checkBox)).setChecked(true);
        screen.findViewById(R.id.frag_my_data_delet_button).performClick();
        Support.clickDialog(R.id.dialog_ok_button);
        assertEquals(0, list.getCount());
        assertFalse(save.exists());
        assertFalse(new File(Support.root(), "sanguo/data").exists());
    }

    @Test
    public void databaseKeepsIconsAndDropsGoneApps() throws Exception {
        InstalledAppDbHelper database = new InstalledAppDbHelper(RuntimeEnvironment.getApplication());
        AppInfo app = new AppInfo();
        app.packageName = "com.solnevio.game.racing";
        app.appName = "极速赛车";
        app.iconBitmap = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
        app.sourceDir = Support.APK.getAbsolutePath();
        app.versionCode = 10;
        database.saveApp(app);
        AppInfo gone = new AppInfo();
        gone.packageName = "com.gone";
        gone.sourceDir = "/nowhere.apk";
        database.saveApp(gone);
        // loadApps drops com.gone because its sourceDir does not exist, leaving one app. The icon
        // comes back as a drawable 12 wide, and size equals the apk's length though it was never
        // set before saving.
        ArrayList loaded = database.loadApps();
        assertEquals(1, loaded.size());
        AppInfo back = (AppInfo) loaded.get(0);
        assertEquals(12, back.icon.getIntrinsicWidth());
        assertEquals(10, back.versionCode);
        assertEquals(Support.APK.length(), back.size);
    }
}
