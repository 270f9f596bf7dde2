package com.solnevio.installer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solnevio.installer.activities.ActWelcome;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: launches ActWelcome as a launcher would, idles the main looper until its loading
 * thread has posted, follows the screen it opens, and saves each screen under target/screens.
 * A second launch shows the start after the first. The servers' stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/data"), new File("target/server-record.txt"));
        server.start(Integer.getInteger("stub.port"));
        try {
            Intent next = launch(new Intent(Intent.ACTION_MAIN), ActWelcome.class, "1-welcome");
            next = launch(next, Class.forName(next.getComponent().getClassName()), "2-guide-or-main");
            if (next != null) {
                launch(next, Class.forName(next.getComponent().getClassName()), "3-next");
            }
            next = launch(new Intent(Intent.ACTION_MAIN), ActWelcome.class, "4-welcome-again");
            launch(next, Class.forName(next.getComponent().getClassName()), "5-main");
        } finally {
            server.stop();
        }
    }

    /** Shows the screen, saves it, and returns the next screen it opens by itself, if any. */
    private static Intent launch(Intent intent, Class type, String name) throws Exception {
        Activity activity = (Activity) Robolectric.buildActivity(type, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 0) {
                save(activity, name);
            }
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        if (next == null) {
            System.out.println("screen " + name + " is waiting for the user");
        }
        return next;
    }

    static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved: target/screens/" + name + ".png");
    }
}
