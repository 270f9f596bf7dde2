/*
 * Robolectric tests of the zpk install screen, each opened on a file path by open() and installed
 * by installWith(). They check the shown package details and a full install, and installs of the
 * app or the data alone. They also check refused files, and entries or package paths that lead
 * outside their folders. The last test cancels during a long unzip, which must leave no unpacked
 * files behind.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnevio.installer.activities.ActInstall;
import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.task.InstallTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private static String text(ActInstall screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ActInstall open(File zpk) throws Exception {
        ActInstall screen = Robolectric.buildActivity(ActInstall.class,
                new Intent().putExtra("data", zpk.getAbsolutePath())).setup().get();
        // Any of three outcomes ends the wait: a refused file finishes the screen, a valid package
        // enables OK, and an invalid one shows its status. Waiting for one alone would not end on
        // the others.
        Support.idleUntil(() -> screen.isFinishing() || screen.findViewById(R.id.ok_button).isEnabled()
                || screen.findViewById(R.id.list_status).getVisibility() == View.VISIBLE
                && Support.hasText(screen.findViewById(R.id.list_status), "不是有效的ZPK游戏包"));
        return screen;
    }

    /** A copy of a plain zpk at path, with the entry name holding data instead. */
    private static File variant(String path, String name, byte[] data) throws Exception {
        // The copy takes every entry of plain.zpk except name, then adds name with data, so name
        // is either replaced or added.
        File copy = new File(Support.root(), path);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(copy));
        ZipFile source = new ZipFile(Support.zpk("games/plain.zpk", "12", 10));
        for (ZipEntry entry : Collections.list(source.entries())) {
            if (!entry.getName().equals(name)) {
                Support.put(zip, entry.getName(), source.getInputStream(entry).readAllBytes());
            }
        }
        Support.put(zip, name, data);
        zip.close();
        return copy;
    }

    /**
     * Sets both options explicitly, whatever the screen's defaults, then clicks OK and waits for
     * the completion status.
     */
    private static void installWith(ActInstall screen, boolean app, boolean data) throws Exception {
        ((CheckBox) screen.findViewById(R.id.app_delet_checkBox)).setChecked(app);
        ((CheckBox) screen.findViewById(R.id.data_install_checkBox)).setChecked(data);
        screen.findViewById(R.id.ok_button).performClick();
        Support.idleUntil(() -> Support.hasText(screen.findViewById(R.id.list_status), "安装完成"));
    }

    @Test
    public void showsAndInstallsZpk() throws Exception {
        Support.startWelcome();
        ActInstall screen = open(Support.zpk("games/racing.zpk", "12", 70000));
        assertEquals("racing zpk", text(screen, R.id.app_name_textView));
        assertEquals("未安装", text(screen, R.id.app_info_textView));
        assertEquals("版本：1.0", text(screen, R.id.app_version_textView));
        assertEquals("2026-12-01", text(screen, R.id.update_time_textView));
        assertEquals("所有机型", text(screen, R.id.mode_textView));
        assertEquals("大小：1.67K", text(screen, R.id.app_size_textView));
        assertTrue(((CheckBox) screen.findViewById(R.id.app_delet_checkBox)).isChecked());
        assertTrue(((CheckBox) screen.findViewById(R.id.data_install_checkBox)).isChecked());

        installWith(screen, true, true);
        File saved = new File(Support.root(), "sanguo/data");
        // The data entry is unpacked whole: 70000 bytes, the size the package was built with.
        assertEquals(70000, new File(saved, "level/1.dat").length());
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // With data installed, the installer opens pjgames.apk inside the data folder.
        assertEquals(new File(saved, "pjgames.apk").getCanonicalPath(), installer.getData().getPath());
        // After the install the cancel button reads 确定.
        assertEquals("确定", ((Button) screen.findViewById(R.id.cancel_button)).getText().toString());

        // the system installs the package: the screen says so
        Support.install(screen, "com.solnevio.game.racing", "极速赛车", 0);
        assertEquals("已安装", text(screen, R.id.app_info_textView));
    }

    @Test
    public void eachOptionAlone() throws Exception {
        Support.startWelcome();
        File zpk = Support.zpk("games/racing.zpk", "12", 70000);
        ActInstall appOnly = open(zpk);
        installWith(appOnly, true, false);
        // App alone: pjgames.apk is unpacked into the temp folder and opened from there, and no
        // data folder is written.
        assertTrue(new File(StoragePaths.getTempDirPath(), "pjgames.apk").exists());
        assertFalse(new File(Support.root(), "sanguo/data").exists());
        assertTrue(shadowOf(appOnly).getNextStartedActivity().getData().getPath().endsWith("tmp/pjgames.apk"));

        ActInstall dataOnly = open(zpk);
        installWith(dataOnly, false, true);
        assertTrue(new File(Support.root(), "sanguo/data/level/1.dat").exists());
        // Data alone: the files are unpacked and no installer is started.
        assertNull(shadowOf(dataOnly).getNextStartedActivity());
    }

    @Test
    public void badFilesAndEntriesOutsideTheFolder() throws Exception {
        Support.startWelcome();
        File notZpk = Support.write("games/a.zip", "zip");
        // A wrong suffix and a missing file both finish the screen with a toast. bad.zpk below has
        // the right suffix but no zip inside, and it stays open with OK disabled.
        assertTrue(open(notZpk).isFinishing());
        assertEquals("只支持zpk后缀文件哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(open(new File(Support.root(), "games/missing.zpk")).isFinishing());
        assertEquals("文件不存在或打开错误！", ShadowToast.getTextOfLatestToast());

        File bad = Support.write("games/bad.zpk", "not a zip");
        ActInstall badScreen = open(bad);
        assertFalse(badScreen.findViewById(R.id.ok_button).isEnabled());
        assertTrue(Support.hasText(badScreen.findViewById(R.id.list_status), "不是有效的ZPK游戏包"));

        // a package folder outside the storage is refused
        File outside = variant("games/outside.zpk", "solnevio.dat",
                Base64.getEncoder().encode("path=/../../outside\nappName=outside\n".getBytes("UTF-8")));
        // The replaced solnevio.dat holds Base64 text whose path line begins with /../.., and the
        // refusal already shows on opening.
        assertTrue(Support.hasText(open(outside).findViewById(R.id.list_status), "不是有效的ZPK游戏包"));

        // an entry that leads outside the install folder is never written, and nothing is installed
        ActInstall evil = open(variant("games/evil.zpk", "../../evil.txt", "evil".getBytes("UTF-8")));
        evil.findViewById(R.id.ok_button).performClick();
        Support.idleUntil(() -> Support.hasText(evil.findViewById(R.id.list_status), "不是有效的ZPK游戏包"));
        // From the install folder sanguo/data, ../../evil.txt resolves to the storage root, which
        // is where this file is looked for.
        assertFalse(new File(Support.root(), "evil.txt").exists());
        assertNull(shadowOf(evil).getNextStartedActivity());
    }

    @Test
    public void cancelStopsAndCleansUp() throws Exception {
        Support.startWelcome();
        // A 30000000-byte data entry keeps the unzip running long enough to cancel midway.
        ActInstall screen = open(Support.zpk("games/big.zpk", "12", 30000000));
        screen.findViewById(R.id.ok_button).performClick();
        // until the unzip is in the data entry, past pjgames.apk
        Support.stepUntil(() -> Support.hasText(screen.findViewById(R.id.list_status), ".*M/.*M"));
        // cancel while the thread waits to post its next progress: between two entries it could
        // open the next file after interrupt() has cleaned up
        Thread task = Thread.getAllStackTraces().keySet().stream().filter(InstallTask.class::isInstance)
                .findFirst().get();
        // Posting a message to the main looper takes the queue's monitor. With the test holding
        // it, the task thread turns BLOCKED exactly when it tries to post progress.
        synchronized (Looper.getMainLooper().getQueue()) {
            // isAlive keeps the loop from spinning forever if the task ends before it blocks.
            while (task.isAlive() && task.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            screen.findViewById(R.id.cancel_button).performClick();
        }
        // The screen finishes at once, while the task may still be cleaning up.
        assertTrue(screen.isFinishing());
        // Half a second lets the released task thread delete its files before the checks.
        Thread.sleep(500);
        // The apk unpacked before the cancel and the temp solnevio.dat must both be gone.
        assertFalse(new File(Support.root(), "sanguo/data/pjgames.apk").exists());
        assertFalse(new File(StoragePaths.getTempDirPath(), "solnevio.dat").exists());
    }
}
