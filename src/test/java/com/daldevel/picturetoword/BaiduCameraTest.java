/*
 * Robolectric tests that open CameraActivity with a contentType extra through TestApp, drive it by
 * clicking view ids and check which activity it starts and with which extras, using helpers from
 * CameraTest and CropTest. Tests that use the camera call CameraTest.grant before opening the
 * screen. Paid features are tried on an activity opened before TestApp.becomeVip, then again on a
 * new activity opened after it.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.CropActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.baiduCamera.camera.CameraActivity;
import com.luck.picture.lib.PictureSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.dialog.PermissionDialog;
import app.util.dialog.VipDialog;

/** The second camera screen (extra contentType): shutter, album, batch, flash, certificate types. */
@RunWith(RobolectricTestRunner.class)
public class BaiduCameraTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    /**
     * Every test opens the screen through this, with the type in the "contentType" extra.
     */
    static CameraActivity camera(String contentType) {
        return TestApp.open(CameraActivity.class, new Intent().putExtra("contentType", contentType));
    }

    @Test
    public void shutterAndAlbumGoToTheScreenOfTheType() throws IOException {
        // Granted before the screen opens; the last test shows that a screen opened without the
        // grant keeps its tip and only offers the permission dialog.
        CameraTest.grant();
        CameraActivity general = camera("general");
        CameraTest.click(general, R.id.takePhotoBtn);
        // The shutter on the general type opens WordResultActivity with type "general".
        assertEquals("general", CameraTest.next(general, WordResultActivity.class).getStringExtra("type"));

        String pick = CropTest.photo("album.jpg");
        // Simulates the picker's result and passes it straight to onActivityResult with request
        // code 188; the picked path must arrive unchanged as filePath.
        Intent result = PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(CameraTest.media(pick))));
        general.onActivityResult(188, Activity.RESULT_OK, result);
        assertEquals(pick, CameraTest.next(general, WordResultActivity.class).getStringExtra("filePath"));

        // scan starts with crop on
        CameraActivity scan = camera("scan");
        CameraTest.click(scan, R.id.takePhotoBtn);
        // The -1 default would mean the extra is missing.
        assertEquals(1, CameraTest.next(scan, CropActivity.class).getIntExtra("selectId", -1));
    }

    @Test
    public void batchNeedsVipAndHandsOnEveryPage() {
        CameraTest.grant();
        CameraActivity free = camera("general");
        CameraTest.click(free, R.id.tv_muitle);
        // Without VIP the batch tap only shows VipDialog and batch mode stays off.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(free.multiMode);

        TestApp.becomeVip();
        CameraActivity activity = camera("general");
        CameraTest.click(activity, R.id.tv_muitle);
        CameraTest.click(activity, R.id.takePhotoBtn);
        CameraTest.click(activity, R.id.takePhotoBtn);
        // Two shots in batch mode show the count "2".
        assertEquals("2", activity.tv_size.getText().toString());
        CameraTest.click(activity, R.id.next_button);
        Intent next = CameraTest.next(activity, MultipleMainActivity.class);
        // Both pages are handed over in one list, and the camera screen finishes.
        assertEquals(2, ((List<?>) next.getSerializableExtra("scanModels")).size());
        assertTrue(activity.isFinishing());

        // The multi type returns its shots to the caller as RESULT_OK with a "models" list instead
        // of starting a screen.
        CameraActivity multi = camera("multi");
        CameraTest.click(multi, R.id.takePhotoBtn);
        CameraTest.click(multi, R.id.next_button);
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        assertEquals(1, ((List<?>) shadowOf(multi).getResultIntent().getSerializableExtra("models")).size());
    }

    @Test
    public void certificateTypesNeedVipAndCollectBothSides() {
        CameraTest.grant();
        CameraActivity free = camera("certificate");
        // The shutter is hidden for certificates until guide_make is tapped, and a free user stays
        // hidden after that tap.
        assertEquals(View.GONE, free.takePhotoBtn.getVisibility());
        CameraTest.click(free, R.id.guide_make);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertEquals(View.GONE, free.takePhotoBtn.getVisibility());

        TestApp.becomeVip();
        CameraActivity activity = camera("certificate");
        CameraTest.click(activity, R.id.guide_make);
        assertEquals(View.VISIBLE, activity.takePhotoBtn.getVisibility());
        CameraTest.click(activity, R.id.takePhotoBtn); // front
        // The first shot starts nothing; only the second completes the pair.
        assertNull(shadowOf(activity).getNextStartedActivity());
        CameraTest.click(activity, R.id.takePhotoBtn); // back
        Intent next = CameraTest.next(activity, CertificateActivity.class);
        // The default kind is position 0.
        assertEquals(0, next.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) next.getSerializableExtra("scanModels")).size());

        // a one-sided kind (passport) opens the page after one shot
        CameraActivity passport = camera("certificate");
        // Picks the kind at position 3 through the adapter's listener directly; one shot then
        // opens CertificateActivity with that position.
        passport.adapter.listener.onItemClick(3);
        CameraTest.click(passport, R.id.guide_make);
        CameraTest.click(passport, R.id.takePhotoBtn);
        assertEquals(3, CameraTest.next(passport, CertificateActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void anotherTabStartsWithoutTheBatchTaken() {
        CameraTest.grant();
        TestApp.becomeVip();
        CameraActivity activity = camera("general");
        CameraTest.click(activity, R.id.tv_muitle);
        CameraTest.click(activity, R.id.takePhotoBtn);
        CameraTest.click(activity, R.id.takePhotoBtn);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2); // 证件制作
        TestApp.idle();
        assertFalse(activity.multiMode);
        CameraTest.click(activity, R.id.guide_make);
        CameraTest.click(activity, R.id.takePhotoBtn); // front
        assertNull(shadowOf(activity).getNextStartedActivity());
        CameraTest.click(activity, R.id.takePhotoBtn); // back
        // Only the two certificate shots are handed over, not the two batch shots taken before.
        assertEquals(2, ((List<?>) CameraTest.next(activity, CertificateActivity.class).getSerializableExtra("scanModels")).size());
    }

    @Test
    public void flashTogglesAndNothingWorksWithoutPermission() {
        // Without the grant the tip is visible, the shutter only opens PermissionDialog and no
        // screen starts.
        CameraActivity denied = camera("general");
        assertEquals(View.VISIBLE, denied.text_tip.getVisibility());
        CameraTest.click(denied, R.id.takePhotoBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertNull(shadowOf(denied).getNextStartedActivity());

        CameraTest.grant();
        CameraActivity activity = camera("general");
        assertEquals(View.GONE, activity.text_tip.getVisibility());
        CameraTest.click(activity, R.id.lightButton);
        // Each lightButton tap switches the flash mode between 1 and 0.
        assertEquals(1, activity.cameraView.getCameraControl().getFlashMode());
        CameraTest.click(activity, R.id.lightButton);
        assertEquals(0, activity.cameraView.getCameraControl().getFlashMode());
    }
}
