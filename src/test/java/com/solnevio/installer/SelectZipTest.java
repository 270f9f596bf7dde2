/*
 * Drives the package-selection flow in Robolectric. The card browser picks a file, and ActSelect
 * receives it as an activity result with request code 200. ActSelect then unpacks the file in the
 * background and lists the apk and the data folder found inside. zip() builds each test archive
 * under Support.root(); its filler count sets how long an unpack runs, so a test can watch the
 * percent and stop it. pick() is shared by both tests and asserts the browser request before
 * answering it.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.installer.activities.ActMain;
import com.solnevio.installer.activities.ActSelect;
import com.solnevio.installer.activities.ActSelectSdcard;
import com.solnevio.installer.c.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectZipTest {
    /**
     * The cast means the id must name a TextView or one of its subclasses such as Button; any
     * other view type throws ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static File zip(String path, int fillers) throws Exception {
        File file = new File(Support.root(), path);
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        Support.put(zip, "game/racing.apk", Files.readAllBytes(Support.APK.toPath()));
        Support.put(zip, "game/Android/data/com.solnevio.game.racing/save.dat", new byte[120000]);
        Support.put(zip, "../escaped.txt", "outside".getBytes("UTF-8"));
        byte[] big = new byte[fillers * 2000];
        new java.util.Random(1).nextBytes(big);
        Support.put(zip, "big.dat", big);
        for (int i = 0; i < fillers; i++) {
            Support.put(zip, "filler/" + i + ".txt", "x".getBytes("UTF-8"));
        }
        // Closing writes the zip's central directory; an unclosed archive cannot be read back.
        zip.close();
        return file;
    }

    /** ActSelect with the file picked on the card browser handed back to it. */
    private static ActSelect unpack(File file) throws Exception {
        return pick(Robolectric.buildActivity(ActSelect.class).setup().get(), file);
    }

    /**
     * Returns the same activity so callers can keep using it. The reply mirrors the browser's own:
     * result code 200 and the absolute path in the "data" extra, as browsePickUnpackAndMove checks
     * on ActSelectSdcard.
     */
    private static ActSelect pick(ActSelect select, File file) {
        Support.button(select.findViewById(R.id.action_head)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(ActSelectSdcard.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(200, pick.requestCode);
        shadowOf(select).receiveResult(pick.intent, 200, new Intent().putExtra("data", file.getAbsolutePath()));
        return select;
    }

    @Test
    public void browsePickUnpackAndMove() throws Exception {
        Support.startWelcome();
        File file = zip("Download/pack.zip", 0);
        // A plain text file and a subfolder with one apk let the listing show that other files are
        // hidden and that folders show their entry count.
        Support.write("Download/notes.txt", "not a package");
        Support.write("Download/sub/a.apk", "apk");
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        main.findViewById(R.id.main_menu_select_zip).performClick();
        assertEquals(ActSelect.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the card browser: folders first with their counts, then packages; no other files
        ActSelectSdcard sdcard = Robolectric.buildActivity(ActSelectSdcard.class).setup().get();
        ListView files = (ListView) sdcard.findViewById(R.id.sdcard_listView);
        // The Download row is found by name, so at least one row must be listed before the search
        // runs.
        Support.idleUntil(() -> files.getCount() > 0);
        int download = -1;
        for (int i = 0; i < files.getCount(); i++) {
            if (text(Support.row(files, i), R.id.list_ifile_name_textView).equals("Download")) {
                download = i;
            }
        }
        files.performItemClick(null, download, 0);
        // Two rows are expected: sub, then pack.zip; notes.txt is left out.
        Support.idleUntil(() -> files.getCount() == 2);
        assertEquals("sub", text(Support.row(files, 0), R.id.list_ifile_name_textView));
        assertEquals("文件数：1", text(Support.row(files, 0), R.id.list_ifile_size_textView));
        assertEquals("pack.zip", text(Support.row(files, 1), R.id.list_ifile_name_textView));
        assertEquals("类型：ZIP压缩包", text(Support.row(files, 1), R.id.list_ifile_size_textView));
        // Going up must bring the path label back to Support.root() before the same index is
        // clicked again. That shows the Download row keeps its position after returning.
        sdcard.findViewById(R.id.sdcard_up_button).performClick();
        Support.idleUntil(() -> text(sdcard.getWindow().getDecorView(), R.id.sdcard_path_textView)
                .equals(Support.root().getAbsolutePath()));
        files.performItemClick(null, download, 0);
        Support.idleUntil(() -> files.getCount() == 2);
        // Row 1 is pack.zip; clicking it finishes the browser with code 200 and the path.
        files.performItemClick(null, 1, 0);
        assertEquals(200, shadowOf(sdcard).getResultCode());
        assertEquals(file.getAbsolutePath(), shadowOf(sdcard).getResultIntent().getStringExtra("data"));

        // the unpack lists the apk and the data folder found in the zip
        ActSelect select = unpack(file);
        ListView list = (ListView) select.findViewById(R.id.select_listView);
        // The head button going back to "选择文件" marks the end of the unpack, so the rows are final.
        Support.idleUntil(() -> list.getCount() == 2);
        Support.idleUntil(() -> Support.button(select.findViewById(R.id.action_head)).getText().toString().equals("选择文件"));
        assertEquals("极速赛车", text(Support.row(list, 0), R.id.app_name_textView));
        // the data folder bound in the apk's recycled row shows no type badge
        View recycled = list.getAdapter().getView(1, Support.row(list, 0), list);
        assertNull(((ImageView) recycled.findViewById(R.id.app_type_imageView)).getDrawable());
        // A "../" entry unpacked under the temp directory would land in its parent, so the file
        // must be absent there.
        assertFalse(new File(new File(StoragePaths.getTempDirPath()).getParentFile(), "escaped.txt").exists());
        Support.row(list, 0).findViewById(R.id.app_action_button).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(select).getNextStartedActivity().getAction());
        Support.row(list, 1).findViewById(R.id.app_action_button).performClick();
        // The data row's action confirms through a dialog, then the folder ends up under
        // Android/data at the root, where save.dat must appear.
        Support.clickDialog(R.id.dialog_ok_button);
        assertTrue(new File(Support.root(), "Android/data/com.solnevio.game.racing/save.dat").exists());

        // a second, larger file: no row of the first one stays on screen while it unpacks
        pick(select, zip("Download/big.zip", 3000));
        assertEquals(0, list.getCount());
        Support.stepUntil(() -> Support.button(select.findViewById(R.id.action_head)).getText().toString().endsWith("%"));
        assertEquals(0, list.getChildCount());
        // Stops the still-running big.zip unpack before the next activity is built.
        select.cancelLoading();

        // an apk whose manifest names no label is listed under its package name
        ActSelect plain = unpack(new File("src/test/resources/fixtures/plain.apk").getAbsoluteFile());
        ListView plainList = (ListView) plain.findViewById(R.id.select_listView);
        Support.idleUntil(() -> plainList.getCount() == 1);
        assertEquals("com.solnevio.game.plain", text(Support.row(plainList, 0), R.id.app_name_textView));
    }

    @Test
    public void stopAndBackDuringUnpack() throws Exception {
        Support.startWelcome();
        // A 3000-filler archive at the root keeps the unzip busy long enough to catch its percent.
        ActSelect select = unpack(zip("big.zip", 3000));
        Button action = Support.button(select.findViewById(R.id.action_head));
        // the button shows the unzip's percent and stops it
        Support.stepUntil(() -> action.getText().toString().endsWith("%"));
        action.performClick();
        Support.idleUntil(() -> action.getText().toString().equals("选择文件"));
        // Besides the idle label, the hint text must appear under action_head after the stop.
        assertTrue(Support.hasText(select.findViewById(R.id.action_head), "选择要解析的文件"));

        // a tap on the empty list unpacks the same file again; back asks before it stops it
        select.findViewById(R.id.list_status).performClick();
        Support.idleUntil(() -> action.getText().toString().equals("解析中"));
        // Back with Cancel in the dialog leaves the activity open and the unpack running; back
        // with OK finishes it.
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Support.clickDialog(R.id.dialog_cancel_button);
        assertFalse(select.isFinishing());
        select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Support.clickDialog(R.id.dialog_ok_button);
        assertTrue(select.isFinishing());
        // the cancelled state, long before a whole scan of the fillers (2 ms each) could end
        Support.idleUntil(() -> action.getText().toString().equals("选择文件"));
    }
}
