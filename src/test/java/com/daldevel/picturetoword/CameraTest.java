/*
 * Robolectric tests that drive the camera screen through the "type" extra it is opened with,
 * clicks on its buttons and direct calls into its fragment's gallery listener, then check which
 * screen the next started intent names and what extras it carries. The static helpers grant
 * permissions, open the screen, look up its fragment, click and let queued work run, and pop the
 * next started intent. Permission grants and the VIP state from TestApp.becomeVip apply to every
 * screen opened later in the same test, so the order of calls inside a test matters.
 * CertificateTest.tap and CropTest.photo are shared with the other test classes.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.CropActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.Camera.CameraActivity;
import com.daldevel.picturetoword.Camera.module.AlbumResultListener;
import com.daldevel.picturetoword.Camera.module.CameraFragment;
import com.daldevel.picturetoword.Camera.module.MediaProcessTask;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scan.core.model.ScanModel;
import app.util.dialog.PermissionDialog;
import app.util.dialog.VipDialog;

/** The camera screen: a shot or a gallery pick goes on to the screen its mode names. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Runs before every test. The tests rely on the state TestApp.start sets up, such as a user
     * who is not VIP until becomeVip is called.
     */
    @Before
    public void setUp() {
        TestApp.start();
    }

    /**
     * Grants camera and storage permission on the application's shadow, so every screen opened
     * afterwards in the same test sees them. It has to come before the shot: the permission test
     * shows that a screen without them takes nothing.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The "type" extra is the mode that decides where a shot or a pick is routed, and it is passed
     * on in the next intent.
     */
    static CameraActivity camera(String type) {
        return TestApp.open(CameraActivity.class, new Intent().putExtra("type", type));
    }

    /**
     * Tests reach into the fragment's fields (multiMode, adapter, ui, cameraController), so they
     * need the instance the activity hosts at this container id.
     */
    static CameraFragment fragment(CameraActivity activity) {
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cameraFragment);
    }

    /**
     * Idling after the click lets posted work, such as writing the picture and starting the next
     * screen, finish before the test asserts on it.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    /**
     * A gallery entry carrying only a path, which is all AlbumResultListener reads in these tests.
     */
    static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        return media;
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call sees the next one. If nothing
     * was started, next is null and the component lookup throws.
     */
    static Intent next(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void shotGoesToCropWithTheFile() {
        grant();
        CameraActivity activity = camera("general");
        click(activity, R.id.phototake);
        Intent next = next(activity, CropActivity.class);
        // A non-empty file shows the picture was fully written before the crop screen was opened.
        assertTrue(new File(next.getStringExtra("filePath")).length() > 0);
        // General mode sends selectId 0. Scan mode sends 1, as the next test checks.
        assertEquals(0, next.getIntExtra("selectId", -1));
        assertEquals("general", next.getStringExtra("type"));
    }

    @Test
    public void shotWithCropOffGoesToTheScreenOfItsType() {
        grant();
        // scan keeps crop on (its crop button is hidden) and tells the crop screen it is a scan
        CameraActivity scan = camera("scan");
        click(scan, R.id.phototake);
        assertEquals(1, next(scan, CropActivity.class).getIntExtra("selectId", -1));

        // Each row pairs a type with the screen a crop-off shot must open. Hand and word both end
        // on WordResultActivity.
        Object[][] routes = {{"translate", TranslateActivity.class}, {"excel", TableRecActivity.class},
                {"hand", WordResultActivity.class}, {"word", WordResultActivity.class}};
        for (Object[] route : routes) {
            CameraActivity activity = camera((String) route[0]);
            // Every iteration opens a fresh screen, so crop has to be switched off again each
            // time.
            click(activity, R.id.originalRatio); // crop off
            click(activity, R.id.phototake);
            Intent next = next(activity, (Class<?>) route[1]);
            assertTrue(new File(next.getStringExtra("filePath")).exists());
            assertEquals(route[0], next.getStringExtra("type"));
        }
    }

    @Test
    public void galleryPickGoesToTheRoutedScreen() throws IOException {
        grant();
        CameraActivity activity = camera("general");
        String source = CropTest.photo("pick.jpg");
        // Stands in for the gallery picker calling back with the chosen list.
        new AlbumResultListener(fragment(activity)).onResult(new ArrayList<>(Arrays.asList(media(source))));
        // The pick is copied off the main thread. peekNextStartedActivity does not consume the
        // intent, so next() can still read it once it appears.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = next(activity, CropActivity.class);
        // the pick is copied, so cropping never touches the original
        assertNotEquals(source, next.getStringExtra("filePath"));
        // Equal lengths show the whole file was copied, not just part of it.
        assertEquals(new File(source).length(), new File(next.getStringExtra("filePath")).length());
    }

    @Test
    public void batchNeedsVipAndOpensMultipleMainWithEveryPage() {
        grant();
        CameraActivity free = camera("general");
        click(free, R.id.multipleshot);
        // A free user gets the VIP dialog, and batch mode is not entered.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertFalse(fragment(free).multiMode);

        TestApp.becomeVip();
        CameraActivity activity = camera("general");
        click(activity, R.id.multipleshot);
        click(activity, R.id.phototake);
        click(activity, R.id.phototake);
        click(activity, R.id.phototake);
        // The thumbnail badge counts the pages shot so far as text.
        assertEquals("3", ((TextView) activity.findViewById(R.id.thumb_size)).getText().toString());
        // In batch mode this button ends the batch and hands the pages on.
        click(activity, R.id.translateMode);
        Intent next = next(activity, MultipleMainActivity.class);
        List<ScanModel> pages = (List<ScanModel>) next.getSerializableExtra("scanModels");
        assertEquals(3, pages.size());
        assertTrue(new File(pages.get(2).getFilePath()).exists());
        assertEquals("general", next.getStringExtra("type"));
        // The camera finishes once the pages are handed off.
        assertTrue(activity.isFinishing());

        // "multi" (pages added from the multi-page screen) hands the pages back instead
        CameraActivity multi = camera("multi");
        click(multi, R.id.phototake);
        click(multi, R.id.phototake);
        click(multi, R.id.translateMode);
        // The pages go back to the caller through the result intent's "models" list, and no screen
        // is started.
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        assertEquals(2, ((List<?>) shadowOf(multi).getResultIntent().getSerializableExtra("models")).size());
        assertNull(shadowOf(multi).getNextStartedActivity());
    }

    @Test
    public void certificateTemplateZeroTakesFrontAndBack() throws IOException {
        grant();
        CameraActivity activity = camera("certificate");
        // In certificate mode the template guide is showing when the screen opens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_content).getVisibility());
        click(activity, R.id.phototake); // closes the template guide
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
        click(activity, R.id.phototake); // front
        // A single side is not enough: nothing opens until the second shot.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.phototake); // back
        Intent next = next(activity, CertificateActivity.class);
        // "position" is the template index, 0 here, with front and back as the two pages.
        assertEquals(0, next.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) next.getSerializableExtra("scanModels")).size());

        // both sides picked from the gallery at once
        CameraActivity picked = camera("certificate");
        // Two gallery picks make a full pair at once, so the certificate page opens without any
        // shot.
        new AlbumResultListener(fragment(picked)).onResult(new ArrayList<>(Arrays.asList(media(CropTest.photo("f.jpg")), media(CropTest.photo("b.jpg")))));
        TestApp.waitFor(() -> shadowOf(picked).peekNextStartedActivity() != null);
        next = next(picked, CertificateActivity.class);
        assertEquals(0, next.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) next.getSerializableExtra("scanModels")).size());
    }

    @Test
    public void certificateStartsAFreshSetOnceItsPageOpened() throws IOException {
        grant();
        CameraActivity activity = camera("certificate");
        click(activity, R.id.phototake); // closes the template guide
        new AlbumResultListener(fragment(activity)).onResult(new ArrayList<>(Arrays.asList(media(CropTest.photo("f.jpg")), media(CropTest.photo("b.jpg")))));
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Consumes the intent from the pick, so the loop below only sees intents from its own
        // shots.
        next(activity, CertificateActivity.class);
        // Each pass must yield exactly two pages, which shows the earlier pair was not carried
        // into the new set.
        for (int set = 0; set < 2; set++) {
            click(activity, R.id.phototake); // front
            assertNull(shadowOf(activity).getNextStartedActivity());
            click(activity, R.id.phototake); // back
            assertEquals(2, ((List<?>) next(activity, CertificateActivity.class).getSerializableExtra("scanModels")).size());
        }
        // a one-sided template: every shot is a page of its own
        CameraFragment fragment = fragment(activity);
        // Selects template 1 as a tab click would. That template has one side, and the guide shows
        // again for it.
        fragment.adapter.listener.onTabClick(1, fragment.ui.getTemplateList());
        click(activity, R.id.phototake); // closes the template guide
        for (int shot = 0; shot < 2; shot++) {
            click(activity, R.id.phototake);
            // With a one-sided template every single shot opens the page with a list of one.
            assertEquals(1, ((List<?>) next(activity, CertificateActivity.class).getSerializableExtra("scanModels")).size());
        }
    }

    @Test
    public void galleryPickDoneAfterTheScreenClosedOpensNothing() throws IOException {
        grant();
        // Built through a controller so the test can drive the lifecycle by hand.
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, new Intent().putExtra("type", "general")).setup();
        CameraFragment fragment = fragment(screen.get());
        String pick = CropTest.photo("late.jpg");
        screen.pause().stop().destroy();
        // the worker that copies the pick ends after the user has left
        new MediaProcessTask(new AlbumResultListener(fragment), new ArrayList<>(Arrays.asList(media(pick))), new int[]{6}, new String[]{""}).run();
        TestApp.idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void withoutCameraPermissionNothingIsTakenAndTheSwitchAsksThenOpensSettings() {
        CameraActivity activity = camera("general");
        // Without permission the view at rl_view is visible in place of a working camera.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_view).getVisibility());
        click(activity, R.id.phototake);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.flashsetting);
        // The flash click has no effect without permission: the preference stays "off".
        assertEquals("off", fragment(activity).cameraController.getPreferences().get("pref_flash_mode"));

        // The first click on switch0 raises the system permission request for CAMERA.
        click(activity, R.id.switch0); // first time: the system request
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Once the request has been made, a second click opens the app's details page in system
        // settings.
        click(activity, R.id.switch0); // denied before: the app's settings page
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        grant();
        CameraFragment granted = fragment(camera("general"));
        // With permission, the flash button toggles the "pref_flash_mode" preference between "on"
        // and "off".
        granted.ui.getFlashButton().performClick();
        assertEquals("on", granted.cameraController.getPreferences().get("pref_flash_mode"));
        granted.ui.getFlashButton().performClick();
        assertEquals("off", granted.cameraController.getPreferences().get("pref_flash_mode"));
    }

    @Test
    public void pictureSizesOfferedWithTheBiggestTwoForVip() {
        grant();
        CameraActivity activity = camera("scan");
        CameraFragment fragment = fragment(activity);
        String[] sizes = fragment.pictureSizes;
        // More than two sizes are needed, so that index 2 exists as the default.
        assertTrue(sizes.length > 2);
        // The adapter preselects sizes[2]. Going by the test name, indices 0 and 1 are the two
        // reserved for VIP.
        assertEquals(sizes[2], fragment.sizeAdapter.selectedSize); // the default
        click(activity, R.id.settinghd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_rl).getVisibility());
        CertificateTest.tap(fragment.ui.getSizeList(), 0);
        // A free user tapping size 0 gets the VIP dialog, and the stored size stays at sizes[2].
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertEquals(sizes[2], fragment.cameraController.getPreferences().getString("0", "pref_picture_size", ""));
        CertificateTest.tap(fragment.ui.getSizeList(), sizes.length - 1);
        // Tapping the last size stores it and closes the size panel.
        assertEquals(sizes[sizes.length - 1], fragment.cameraController.getPreferences().getString("0", "pref_picture_size", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.sp_rl).getVisibility());
    }
}
