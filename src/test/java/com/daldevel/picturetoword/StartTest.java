/*
 * Drives the app's first start under Robolectric: the splash shows its consent panel, agreeing
 * starts MainActivity, whose fragment container then holds a HomeFragment, and a later splash
 * start hides the panel and finishes at once because the consent was stored. A second test checks
 * that recreating MainActivity leaves exactly one fragment in that container. A third checks that
 * declining opens a ConfirmDialog whose right button finishes the splash. Between steps, state
 * flows only through the app's stored consent and Robolectric's record of started activities.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.dialog.ConfirmDialog;

/** The start: splash with privacy consent on first run, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void agreeingOpensTheHomeScreen() {
        // setup() runs create, start and resume, so the splash layout exists before its views are
        // queried.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_privacy).getVisibility());
        splash.findViewById(R.id.bt_agree).performClick();

        // Robolectric does not launch the next activity itself, so the recorded intent is read
        // back and used to build MainActivity with the same extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling the main looper runs fragment transactions posted during setup; before that the
        // container may still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertTrue(home instanceof HomeFragment);
        assertNotNull(home.getView().findViewById(R.id.tv_btn1));

        // consent is kept: the next start goes straight on
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_privacy).getVisibility());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRecreatedHomeScreenKeepsOneHomeFragment() {
        // start() gives consent and clears earlier started activities, so MainActivity is built as
        // after a normal first run.
        TestApp.start();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys and rebuilds the activity from saved state, so a count of 1 shows
        // the restored fragment is not joined by a second one.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SettingsTest.fragmentsIn(main.get(), R.id.main_fragment));
    }

    @Test
    public void disagreeingAsksAndAction1Closes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.bt_disagree).performClick();
        // getLatestDialog only sees dialogs already shown, so the disagree click must show the
        // dialog synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        ((ConfirmDialog) dialog).rightButton.performClick(); // 退出应用 = action 1
        assertTrue(splash.isFinishing());
    }
}
