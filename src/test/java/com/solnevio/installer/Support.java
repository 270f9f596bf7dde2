/*
 * Helpers that let the tests drive the app under Robolectric: starting it through its welcome
 * screen, pumping the main looper while the app's own threads finish, and building the files and
 * installed packages it reads. Files are placed under the emulated external storage from root(),
 * and zpk() builds its archive there. Both zpk() and install() use the APK fixture as the app's
 * package file. Waits end in a "timed out" assertion failure rather than hanging, so a test that
 * never reaches its condition fails.
 */
package com.solnevio.installer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.installer.activities.ActWelcome;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** What the tests share: the app's own start, waiting for its threads, and the files they use. */
final class Support {
    /**
     * The one real APK in the fixtures; zpk() packs it as pjgames.apk, and install() gives it as
     * the source of every package it installs.
     */
    static final File APK = new File("src/test/resources/fixtures/racing.apk");

    /** Starts the app as the launcher does and returns the screen it opens. */
    static Intent startWelcome() throws Exception {
        // setup() takes the welcome screen through create, start and resume before the wait
        // starts, so any work it starts there is already running.
        ActivityController<ActWelcome> controller = Robolectric.buildActivity(ActWelcome.class).setup();
        ActWelcome welcome = controller.get();
        // The welcome screen is done once it finishes itself; only then is its next started
        // activity the screen it chose to open.
        idleUntil(welcome::isFinishing);
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Each of up to 3000 rounds sleeps 10 ms and then runs all queued main-looper messages, so
     * other threads get about 30 seconds of wall time to post their results. The idle after the
     * loop runs whatever was posted during the last sleep before the final check.
     */
    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper's messages one at a time, where idle() would run a whole burst. */
    static void stepUntil(BooleanSupplier done) throws Exception {
        // A round sleeps 1 ms only when the queue is empty, so 20000 rounds bound sleeps and tasks
        // together, not time. With no closing idle, the caller sees the state just after the
        // message that made done true.
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static File root() {
        // Every path given to write() and zpk() is relative to this directory.
        return Environment.getExternalStorageDirectory();
    }

    static File write(String path, String text) throws Exception {
        File file = new File(root(), path);
        // Creates any missing parent folders so nested paths such as "a/b/c.txt" work; an existing
        // file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /** A zpk: solnevio.dat (Base64 properties), icon.png, pjgames.apk and a data file. */
    static File zpk(String path, String versionCode, int dataSize) throws Exception {
        // versionCode goes in as text, so a test can post any value; "3" gives the line
        // appVersionCode=3.
        String properties = "path=/sanguo/data\nappName=racing zpk\nappVersionName=1.0\nappVersionCode=" + versionCode
                + "\npackageName=com.solnevio.game.racing\nsdk=8\nupdateDate=2026-12-01\nmodes=all\n";
        File file = new File(root(), path);
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        put(zip, "solnevio.dat", Base64.getEncoder().encode(properties.getBytes("UTF-8")));
        // Read relative to the working directory, as are the APK fixture and the server data, so
        // the tests must run from the project root.
        put(zip, "icon.png", Files.readAllBytes(new File("src/main/res/drawable/icon.png").toPath()));
        put(zip, "pjgames.apk", Files.readAllBytes(APK.toPath()));
        byte[] data = new byte[dataSize];
        // A fixed seed makes the data bytes the same on every run; a dataSize of 0 gives an empty
        // entry.
        new java.util.Random(1).nextBytes(data);
        put(zip, "level/1.dat", data);
        // Closing writes the archive's central directory; without it the zip can't be read.
        zip.close();
        return file;
    }

    static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** Installs a package on the host and, with a screen, tells it as the system would. */
    static void install(Activity screen, String packageName, String label, int versionCode) {
        // versionName follows the code: versionCode 5 gives "1.5".
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1." + versionCode;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = APK.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // With a null screen only the package manager changes and no broadcast is sent, so a
        // package can be in place before a screen exists.
        if (screen != null) {
            screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
            // Idling delivers the broadcast to the receivers the screen registered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the servers' stand-in where the app's proxy setting points. */
    static StubServer server(File record) throws Exception {
        // The port comes from the stub.port system property; if it is not set, Integer.getInteger
        // gives null and unboxing it throws. Stat and feedback posts are appended to record.
        StubServer server = new StubServer(new File("stubs/server/data"), record);
        server.start(Integer.getInteger("stub.port"));
        return server;
    }

    /** The first button under view, the action of a header or a row. */
    static Button button(View view) {
        // Depth-first: view itself is checked before its children, then the children in order;
        // null when no button is found.
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a text under view matches the pattern. */
    static boolean hasText(View view, String pattern) {
        // String.matches needs the whole text to match the regular expression, so "Install" does
        // not match "Install all" but "Install.*" does.
        if (view instanceof TextView && ((TextView) view).getText().toString().matches(pattern)) {
            return true;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), pattern)) {
                return true;
            }
        }
        return false;
    }

    static View row(ListView list, int position) {
        // Passing no view to reuse makes the adapter build a fresh row, not the one on screen;
        // clicks on it act through whatever listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    static void clickDialog(int buttonId) {
        // Idling afterwards runs what the click posted, such as closing the dialog or finishing
        // the screen.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
