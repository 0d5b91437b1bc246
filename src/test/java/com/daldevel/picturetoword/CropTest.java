/*
 * Drives the single-image crop screen and the multi-page crop editor under Robolectric with native
 * graphics, on JPEG pages that photo draws into the app cache. Each test opens a screen through
 * TestApp with the intent extras that screen reads. It moves the crop quad with synthetic touches
 * through drag and frame, and taps the screen's buttons. It then checks the started intent, the
 * result intent or the image file on disk. The crop screen writes its output back over the input
 * path, so sizes and lengths are read from that same path after next is tapped.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.daldevel.picturetoword.Activity.CropActivity;
import com.daldevel.picturetoword.Activity.MultiScanActivity;
import com.daldevel.picturetoword.Activity.SaveActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.scan.core.model.ScanModel;
import me.pqpo.smartcropperlib.view.CropImageView;

/** The crop screen and the multi-page crop editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    /** A 600x800 photo of a page, with a dark mark in its top-left corner. */
    static String photo(String name) throws IOException {
        // The page is 600 wide and 800 tall, so a quarter turn shows as width 800. The default
        // Paint fills black, and that gives the 100x100 corner square the rotate test samples.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setTextSize(48);
        canvas.drawText("Page text", 120, 400, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Stored as JPEG at quality 95. Tests later compare this file's byte length and
            // decoded size after the screen has rewritten it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * filePath, selectId and type are the extras the crop screen reads. In the tests below,
     * selectId picks where next goes: 0 word result, 1 save, 3 translate, 6 table recognition.
     */
    static CropActivity crop(String path, int selectId, String type) {
        return TestApp.open(CropActivity.class, new Intent().putExtra("filePath", path).putExtra("selectId", selectId).putExtra("type", type));
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
     * pixels, so a size check costs no full decode.
     */
    static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Drags one corner of the crop quad, as a finger does, to a point of the image. */
    static void drag(CropImageView view, int corner, int imageX, int imageY) {
        // The corner and the target are in image coordinates. The image matrix maps both to view
        // content coordinates, and the padding is added because touch positions count from the
        // view's own edge.
        Point p = view.getCropPoints()[corner];
        float[] pts = {p.x, p.y, imageX, imageY};
        view.getImageMatrix().mapPoints(pts);
        // All three events share down time t. The press lands on the corner handle, the move at
        // t+50 and the release at t+60 both land on the target, so the view sees a complete drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pts[0] + view.getPaddingLeft(), pts[1] + view.getPaddingTop(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, pts[2] + view.getPaddingLeft(), pts[3] + view.getPaddingTop(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, pts[2] + view.getPaddingLeft(), pts[3] + view.getPaddingTop(), 0));
    }

    /** Drags the four corners onto a rectangle of the image. */
    static void frame(CropImageView view, int left, int top, int right, int bottom) {
        // Corner indices run 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. For example,
        // frame(view, 100, 150, 499, 649) leaves a quad 400 wide and 500 tall.
        drag(view, 0, left, top);
        drag(view, 1, right, top);
        drag(view, 2, right, bottom);
        drag(view, 3, left, bottom);
    }

    static Intent next(Activity activity) {
        // Taps next and returns the intent the screen started, as read by CertificateTest.started.
        activity.findViewById(R.id.tv_next).performClick();
        return CertificateTest.started(activity);
    }

    @Test
    public void dragCropWritesTheSmallerPageAndGoesOn() throws IOException {
        String path = photo("crop.jpg");
        CropActivity activity = crop(path, 0, "general");
        // Read after the screen opened and before any crop, as the baseline the cropped file must
        // undercut.
        long before = new File(path).length(); // as the crop screen keeps it
        frame(activity.cropView, 100, 150, 499, 649);
        Intent next = next(activity);
        assertEquals(WordResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(path, next.getStringExtra("filePath"));
        assertEquals("general", next.getStringExtra("type"));
        BitmapFactory.Options cropped = size(path);
        // A 400x500 quad must give an image smaller than 600x800 in both directions, written back
        // to the input path.
        assertTrue(cropped.outWidth < 600 && cropped.outHeight < 800);
        assertTrue(new File(path).length() < before);
    }

    @Test
    public void rotateTurnsAQuarterEachTapAndWholeImageKeepsAll() throws IOException {
        String path = photo("rotate.jpg");
        CropActivity activity = crop(path, 1, "scan");
        activity.findViewById(R.id.btn_rotate).performClick();
        TestApp.idle();
        // One quarter turn swaps the sides, so the width reads 800.
        assertEquals(800, activity.bitmap.getWidth());
        activity.findViewById(R.id.btn_rotate).performClick();
        TestApp.idle();
        // two quarter turns: upright again, the mark now bottom-right
        assertEquals(600, activity.bitmap.getWidth());
        // Red below 80 means dark and above 200 means white. After a half turn the black square
        // covers x 500..599 and y 700..799, so (580,780) falls inside it and (20,20) falls on
        // white.
        assertTrue(Color.red(activity.bitmap.getPixel(580, 780)) < 80);
        assertTrue(Color.red(activity.bitmap.getPixel(20, 20)) > 200);

        // A smaller quad is set first so the whole-image tap has something to undo. The file must
        // then come out at the full 600x800.
        frame(activity.cropView, 100, 100, 299, 299);
        activity.findViewById(R.id.tv_all).performClick(); // whole image again
        TestApp.idle();
        Intent next = next(activity);
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // The save screen's title must start with a fixed prefix followed by a space.
        assertTrue(next.getStringExtra("title").startsWith("文件扫描 "));
        assertEquals(600, size(path).outWidth);
        assertEquals(800, size(path).outHeight);
    }

    @Test
    public void unreadableImageClosesTheScreen() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        // Text bytes under a .jpg name give a file that cannot be decoded as an image.
        java.nio.file.Files.write(file.toPath(), "not a picture".getBytes());
        CropActivity activity = crop(file.getAbsolutePath(), 0, "general");
        assertEquals("没有图片，请重新拍摄或选择图片", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing()); // no crop, rotate or next tap on a screen without an image
    }

    @Test
    public void nextRoutesBySelectId() throws IOException {
        // Each row holds a selectId, a type and the screen next must start. The type must be
        // passed on unchanged.
        Object[][] routes = {{3, "translate", TranslateActivity.class}, {6, "excel", TableRecActivity.class}};
        for (Object[] route : routes) {
            // photo rewrites route.jpg on each pass, so every screen starts from a full 600x800
            // page.
            CropActivity activity = crop(photo("route.jpg"), (Integer) route[0], (String) route[1]);
            Intent next = next(activity);
            assertEquals(((Class<?>) route[2]).getName(), next.getComponent().getClassName());
            assertEquals(route[1], next.getStringExtra("type"));
        }
    }

    @Test
    public void multiScanRotatesAndCropsEachPageAndReturnsTheModels() throws IOException {
        List<ScanModel> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ScanModel page = new ScanModel();
            page.setFilePath(photo("multi" + i + ".jpg"));
            page.setSelectId(0);
            pages.add(page);
        }
        // The pages go in as a Serializable list under scanModels, with currentPage 0, so the
        // rotate tap acts on page 0.
        MultiScanActivity activity = TestApp.open(MultiScanActivity.class, new Intent().putExtra("scanModels", (java.io.Serializable) pages).putExtra("currentPage", 0));
        TestApp.idle();
        activity.findViewById(R.id.bt_rotate).performClick();
        TestApp.idle();
        // Page 1 is selected first, so the crop view framed below is that page's fragment's view.
        activity.viewPager.setCurrentItem(1);
        TestApp.idle();
        frame(activity.cropFragments.get(1).cropView, 100, 100, 399, 499);
        activity.findViewById(R.id.bt_done).performClick();
        TestApp.idle();

        // The editor returns RESULT_OK with the edited pages under models. Page 0 must read
        // 800x600 after its turn, and page 1 must be narrower than 400 after its 300-wide frame.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ScanModel> models = (List<ScanModel>) shadowOf(activity).getResultIntent().getSerializableExtra("models");
        assertEquals(2, models.size());
        assertEquals(800, size(models.get(0).getFilePath()).outWidth); // turned
        assertEquals(600, size(models.get(0).getFilePath()).outHeight);
        assertTrue(size(models.get(1).getFilePath()).outWidth < 400); // cropped
        assertTrue(activity.isFinishing());
    }
}
