/*
 * Checks the app's requests to the stub server: the stat post from ActMain, feedback from
 * ActFeedBack, the game download in ActAds and the self-update in ServiceAutoUpdate. Each test
 * gets a fresh record file and server. recorded() reads the file back as UTF-8, where each request
 * shows as a line starting with its kind and a tab. Tests that stop the server to exercise
 * failures start a new one and store it in the field, so tearDown always stops a running server.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.EditText;

import com.solnevio.installer.activities.ActAds;
import com.solnevio.installer.activities.ActFeedBack;
import com.solnevio.installer.activities.ActMain;
import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.services.ServiceAutoUpdate;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    /**
     * createTempFile makes an empty file, so anything read from it came from this test's requests.
     */
    private File record;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        record = File.createTempFile("record", ".txt");
        server = Support.server(record);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String recorded() throws Exception {
        return new String(Files.readAllBytes(record.toPath()), "UTF-8");
    }

    @Test
    public void mainScreenPostsStatAndStartsUpdateService() throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class).setup().get();
        // Robolectric only records the service start; the service itself does not run here.
        assertEquals(ServiceAutoUpdate.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // The record is non-empty once the server has handled the stat post.
        Support.idleUntil(() -> record.length() > 0);
        String stat = recorded();
        assertTrue(stat, stat.startsWith("stat\t"));
        // The fields are checked with contains, so their order and the values of cid, imei and
        // mode do not matter, only that they are present.
        assertTrue(stat, stat.contains("\"product\":\"com.solnevio.installer\"") && stat.contains("\"productVersion\":\"1\"")
                && stat.contains("\"cid\"") && stat.contains("\"imei\"") && stat.contains("\"mode\"") && stat.contains("\"operation\":\"1\""));
    }

    @Test
    public void feedbackIsPostedOnlyWithText() throws Exception {
        ActFeedBack feedback = Robolectric.buildActivity(ActFeedBack.class).setup().get();
        EditText input = (EditText) feedback.findViewById(R.id.feedback_edittext);
        // With the field empty, a click shows no toast.
        feedback.findViewById(R.id.feedback_commit_button).performClick();
        assertNull(ShadowToast.getLatestToast());
        input.setText("游戏很好玩");
        feedback.findViewById(R.id.feedback_commit_button).performClick();
        // The field is cleared by the click itself, before any reply arrives.
        assertEquals("", input.getText().toString());
        Support.idleUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // matches must cover the whole record, and .* does not cross a newline. The record is
        // therefore exactly one feedback line, so the empty commit earlier posted nothing.
        assertTrue(recorded().matches("feedback\t.*\"msg\":\"游戏很好玩\".*\\n"));
        assertTrue(recorded().contains("\"product\":\"com.solnevio.installer\""));

        // With the server down the post fails and the failure toast shows. A new server is then
        // put in the field for tearDown.
        server.stop();
        input.setText("again");
        feedback.findViewById(R.id.feedback_commit_button).performClick();
        Support.idleUntil(() -> "反馈发送失败".equals(ShadowToast.getTextOfLatestToast()));
        server = Support.server(record);
        feedback.findViewById(R.id.feedback_back_button).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void gameDownloadInstallsOrLaunchesTheApp() throws Exception {
        ActAds ads = Robolectric.buildActivity(ActAds.class).setup().get();
        Button ok = (Button) ads.findViewById(R.id.ok_button);
        ok.performClick();
        Support.idleUntil(() -> shadowOf(ads).peekNextStartedActivity() != null);
        File apk = new File(StoragePaths.getDownloadApkPath());
        // Equal lengths between the saved file and the server's game.apk mean the whole file
        // arrived before the ACTION_VIEW install intent on that path.
        assertEquals(new File("stubs/server/data/files/game.apk").length(), apk.length());
        Intent installer = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());

        // the server can't be reached: the user is told and may try again
        server.stop();
        ActAds failing = Robolectric.buildActivity(ActAds.class).setup().get();
        Button retry = (Button) failing.findViewById(R.id.ok_button);
        retry.performClick();
        // The button is disabled while downloading and comes back enabled with the retry label
        // when the connection fails.
        Support.idleUntil(retry::isEnabled);
        assertEquals("下载失败，重试", retry.getText().toString());
        failing.findViewById(R.id.cancel_button).performClick();
        assertTrue(failing.isFinishing());
        server = Support.server(record);

        // with the other app installed it is launched instead
        Support.install(null, "com.solnevio.youxia", "游侠", 1);
        ComponentName launcher = new ComponentName("com.solnevio.youxia", "com.solnevio.youxia.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        ActAds launching = Robolectric.buildActivity(ActAds.class).setup().get();
        assertEquals(launcher, shadowOf(launching).getNextStartedActivity().getComponent());
        assertTrue(launching.isFinishing());
    }

    @Test
    public void selfUpdateDownloadsOnlyANewerVersion() throws Exception {
        ServiceAutoUpdate service = Robolectric.buildService(ServiceAutoUpdate.class).create().get();
        // The service is started by hand; stopSelf marks the end of its check, which the idle loop
        // waits for.
        service.onStartCommand(new Intent(), 0, 1);
        Support.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // The file name carries 2, the installed versionCode at which the second run below no
        // longer downloads.
        File update = new File(new File(StoragePaths.getDownloadApkPath()).getParent(), "installer_2.apk");
        assertEquals(new File("stubs/server/data/files/installer.apk").length(), update.length());
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(update.getAbsolutePath(), installer.getData().getPath());

        // already at the server's version: no download
        update.delete();
        // With the installed versionCode raised to 2, the server's version is not newer, so the
        // run ends with no file and no install intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.solnevio.installer").versionCode = 2;
        ServiceAutoUpdate current = Robolectric.buildService(ServiceAutoUpdate.class).create().get();
        current.onStartCommand(new Intent(), 0, 1);
        Support.idleUntil(() -> shadowOf(current).isStoppedBySelf());
        assertFalse(update.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
