package com.solnevio.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solnevio.installer.activities.ActGuide;
import com.solnevio.installer.activities.ActMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app through two starts: the first opens the two-page guide and moves on to the main
 * screen, and the second goes straight to the main screen. Back on the main screen then asks for
 * confirmation before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void firstStartShowsGuideThenMain() throws Exception {
        Intent guide = Support.startWelcome();
        assertEquals(ActGuide.class.getName(), guide.getComponent().getClassName());
        ActGuide guideActivity = Robolectric.buildActivity(ActGuide.class, guide).setup().get();
        // The pager is taken as the first view under the activity's content root.
        ViewPager pager = (ViewPager) ((ViewGroup) guideActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After moving to page 1 and idling, the pager's last child is clicked; the test expects
        // this click to open the main screen and finish the guide.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        last.performClick();
        assertEquals(ActMain.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        // The guide was passed earlier in the same test, so this start is expected to skip it.
        Intent second = Support.startWelcome();
        assertEquals(ActMain.class.getName(), second.getComponent().getClassName());

        // back on the main screen asks first, and only OK leaves
        ActMain main = Robolectric.buildActivity(ActMain.class, second).setup().get();
        // A full key press is sent, down then up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        Support.clickDialog(R.id.dialog_ok_button);
        assertTrue(main.isFinishing());
    }
}
