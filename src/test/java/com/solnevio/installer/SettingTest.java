/*
 * Checks the auto-install setting in ActSetting and its effect on installing and uninstalling. The
 * checkbox stays on only when the root shell works, so the test runs the host's own id -u to know
 * which outcome to expect. It then reads the stored value back through InstallHelper and a new
 * ActSetting. With KEY forced on, both ActInstall and ActSuperManager report failure instead of
 * opening a system screen.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.solnevio.installer.activities.ActFeedBack;
import com.solnevio.installer.activities.ActInstall;
import com.solnevio.installer.activities.ActMain;
import com.solnevio.installer.activities.ActSetting;
import com.solnevio.installer.activities.ActSuperManager;
import com.solnevio.installer.helper.InstallHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * This must equal the key ActSetting stores the setting under; it is read and written through
     * InstallHelper.
     */
    private static final String KEY = "com.solnevio.installer.activities.KEY_AUTO_INSATLL";

    @Test
    public void autoInstallSettingTakesTheRootPath() throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.findViewById(R.id.head_right_button).performClick();
        ActSetting setting = Robolectric.buildActivity(ActSetting.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        CheckBox box = (CheckBox) setting.findViewById(R.id.setting_auto_install_checkBox);
        box.setChecked(true);
        // the root shell runs "id" on this machine: the box stays checked only as root
        boolean root = new String(new ProcessBuilder("id", "-u").start().getInputStream().readAllBytes()).trim().equals("0");
        Support.idleUntil(() -> box.isChecked() == root && InstallHelper.getBoolean(setting, KEY) == root);
        // Built with no intent, this ActSetting shows what was saved, not what was clicked.
        ActSetting again = Robolectric.buildActivity(ActSetting.class).setup().get();
        assertEquals(root, ((CheckBox) again.findViewById(R.id.setting_auto_install_checkBox)).isChecked());
        setting.findViewById(R.id.setting_feedback).performClick();
        assertEquals(ActFeedBack.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // with the setting on, the install and the uninstall go through the root shell, so no
        // system installer or uninstall screen opens; this machine's shell has no pm, so both fail
        // and say so
        InstallHelper.putValue(setting, KEY, true);
        // com.other.app gives ActSuperManager's first page its one row to delete below.
        Support.install(null, "com.other.app", "Other", 1);
        Support.startWelcome();
        File zpk = Support.zpk("games/racing.zpk", "12", 100);
        ActInstall install = Robolectric.buildActivity(ActInstall.class,
                new Intent().putExtra("data", zpk.getAbsolutePath())).setup().get();
        Support.idleUntil(() -> install.findViewById(R.id.ok_button).isEnabled());
        install.findViewById(R.id.ok_button).performClick();
        Support.idleUntil(() -> Support.hasText(install.findViewById(R.id.list_status), "安装失败"));
        // No system installer intent is started because the root path was taken.
        assertNull(shadowOf(install).getNextStartedActivity());

        ActSuperManager manager = Robolectric.buildActivity(ActSuperManager.class).setup().get();
        Support.idleUntil(() -> manager.getFirstPageFragment().getView() != null
                && manager.getFirstPageFragment().getListView().getCount() == 1);
        Support.row(manager.getFirstPageFragment().getListView(), 0).findViewById(R.id.list_menu_right_button).performClick();
        Support.clickDialog(R.id.dialog_ok_button);
        // The failure text shows in the latest dialog after the delete is confirmed.
        Support.idleUntil(() -> Support.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除失败"));
        assertNull(shadowOf(manager).getNextStartedActivity());
    }
}
