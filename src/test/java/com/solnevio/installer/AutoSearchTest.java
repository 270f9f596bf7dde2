/*
 * Robolectric tests of the auto-search screen. The first test writes packages and data folders
 * under the storage root and scans them. It then checks the listed rows and their actions, the
 * restore of saved results on a new screen, the move of a misplaced data folder and the delete of
 * the checked list. The second test stops a long scan and checks that back asks for confirmation
 * only while a scan runs. The tests wait through Support's idle helpers because the scan and the
 * restore finish after the calls that start them.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnevio.installer.activities.ActAutoSearch;
import com.solnevio.installer.activities.ActInstall;
import com.solnevio.installer.task.FileScanner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoSearchTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The delete button is awaited first disabled, then enabled: waiting only for enabled could
     * pass before the scan had disabled it and return before any result.
     */
    private static ActAutoSearch scan() throws Exception {
        ActAutoSearch screen = Robolectric.buildActivity(ActAutoSearch.class).setup().get();
        Button delete = (Button) screen.findViewById(R.id.auto_search_apk_delet_button);
        Support.button(screen.findViewById(R.id.action_head)).performClick();
        Support.idleUntil(() -> !delete.isEnabled());
        Support.idleUntil(delete::isEnabled);
        return screen;
    }

    @Test
    public void scanListsActsOnAndDeletesFoundFiles() throws Exception {
        Support.startWelcome();
        // Three package files are written but the count below is 2: bad.zpk, built with a
        // non-numeric value, is left out, and rows 0 and 1 are racing.apk and racing.zpk.
        Files.copy(Support.APK.toPath(), new File(Support.root(), "racing.apk").toPath());
        Support.zpk("games/racing.zpk", "12", 70000);
        Support.zpk("games/bad.zpk", "twelve", 10);
        // One data folder sits at its install path and one copy under backup; the rows below mark
        // them right and wrong.
        File right = Support.write("Android/data/com.solnevio.game.racing/save.dat", "save");
        Support.write("backup/sanguo/data/a.dat", "a");
        Support.write("backup/sanguo/data/b/c.dat", "c");

        ActAutoSearch screen = scan();
        ListView apks = (ListView) screen.findViewById(R.id.auto_search_apk_listView);
        ListView data = (ListView) screen.findViewById(R.id.auto_search_data_listView);
        assertEquals("安装包(2)", ((RadioButton) screen.findViewById(R.id.auto_search_apk_radio)).getText().toString());
        assertEquals("数据包(2)", ((RadioButton) screen.findViewById(R.id.auto_search_data_radio)).getText().toString());
        View apkRow = Support.row(apks, 0);
        View zpkRow = Support.row(apks, 1);
        assertEquals("极速赛车", text(apkRow, R.id.app_name_textView));
        assertEquals("版本：1.0", text(apkRow, R.id.app_version_textView));
        assertEquals("未安装", text(apkRow, R.id.app_info_textView));
        assertEquals("racing zpk", text(zpkRow, R.id.app_name_textView));
        View rightRow = Support.row(data, 0);
        View wrongRow = Support.row(data, 1);
        assertTrue(text(rightRow, R.id.app_info_textView).endsWith("数据位置正确"));
        // Only the misplaced row shows its action button.
        assertEquals(View.GONE, rightRow.findViewById(R.id.app_action_button_ll).getVisibility());
        assertTrue(text(wrongRow, R.id.app_info_textView).endsWith("数据位置错误"));
        assertEquals(View.VISIBLE, wrongRow.findViewById(R.id.app_action_button_ll).getVisibility());

        // a package added on the device turns the rows installed
        Support.install(screen, "com.solnevio.game.racing", "极速赛车", 0);
        // The row is fetched again because its info text changes after the new package is
        // reported.
        assertEquals("已安装", text(Support.row(apks, 0), R.id.app_info_textView));

        // the rows' actions: the system installer for an apk, ActInstall for a zpk
        apkRow.findViewById(R.id.app_action_button).performClick();
        // getNextStartedActivity takes intents in start order, so each click's intent is read
        // before the next click.
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue(installer.getData().getPath().endsWith("racing.apk"));
        zpkRow.findViewById(R.id.app_action_button).performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActInstall.class.getName(), install.getComponent().getClassName());
        assertTrue(install.getStringExtra("data").endsWith("games/racing.zpk"));

        // opening the screen again restores the results from searched.db
        ActAutoSearch again = Robolectric.buildActivity(ActAutoSearch.class).setup().get();
        // The restore is not done when setup returns, hence the wait for two rows.
        Support.idleUntil(() -> ((ListView) again.findViewById(R.id.auto_search_apk_listView)).getCount() == 2);
        assertEquals("数据包(2)", ((RadioButton) again.findViewById(R.id.auto_search_data_radio)).getText().toString());

        // the move puts the wrong folder at its install path and marks it right
        screen.findViewById(R.id.auto_search_data_radio).performClick();
        // The data radio click above makes the data list the visible one. After OK,
        // backup/sanguo/data sits at sanguo/data with its subfolder b, and the row turns right.
        wrongRow.findViewById(R.id.app_action_button).performClick();
        Support.clickDialog(R.id.dialog_ok_button);
        assertTrue(new File(Support.root(), "sanguo/data/b/c.dat").exists());
        assertFalse(new File(Support.root(), "backup/sanguo/data").exists());
        assertTrue(text(Support.row(data, 1), R.id.app_info_textView).endsWith("数据位置正确"));

        // check all and delete the visible (data) list
        ((CheckBox) screen.findViewById(R.id.auto_search_data_delet_checkBox)).setChecked(true);
        screen.findViewById(R.id.auto_search_data_delet_button).performClick();
        Support.clickDialog(R.id.dialog_ok_button);
        // Only the visible data list is emptied: the apk rows and racing.apk survive, and the
        // empty list shows its status view.
        assertEquals(0, data.getCount());
        assertFalse(right.getParentFile().exists());
        assertEquals(2, apks.getCount());
        assertTrue(new File(Support.root(), "racing.apk").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.list_status2).getVisibility());
        // with an empty list the delete button does nothing
        screen.findViewById(R.id.auto_search_data_delet_button).performClick();
        // The latest dialog is still the one OK dismissed, so a closed one here means no new
        // dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stopEndsScanAndBackAsksFirst() throws Exception {
        Support.startWelcome();
        // 1500 files keep the scan running long enough to stop it.
        for (int i = 0; i < 1500; i++) {
            Support.write("many/" + i + ".txt", "x");
        }
        ActAutoSearch screen = Robolectric.buildActivity(ActAutoSearch.class).setup().get();
        Button action = Support.button(screen.findViewById(R.id.action_head));
        Button delete = (Button) screen.findViewById(R.id.auto_search_apk_delet_button);
        action.performClick();
        // one message at a time until the first found file enables 停止: idle() would run the whole scan
        Support.stepUntil(() -> action.isEnabled() && action.getText().toString().equals("停止"));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancel in the back confirmation keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(screen.isFinishing());
        // A second click on the running button stops the scan.
        action.performClick();
        // Also waits until no FileScanner thread is alive, so the scan thread itself has ended and
        // not just the button states.
        Support.idleUntil(() -> delete.isEnabled()
                && Thread.getAllStackTraces().keySet().stream().noneMatch(FileScanner.class::isInstance));
        assertEquals("重新搜索", action.getText().toString());
        // With no scan running, back finishes the screen without asking.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}
