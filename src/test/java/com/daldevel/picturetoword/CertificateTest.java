/*
 * Robolectric tests for the certificate page, run with native graphics so that drawing, JPEG
 * encoding and decoding give real pixels the tests can measure. Helpers draw solid-colour cards
 * with text into cache files, open the page with a template position and a page list, and wait
 * until page 0 is loaded and the loading dialog is gone. Saved pages are checked by finding the
 * bounds of each card's colour on the output image. Work on the page runs off the main thread, so
 * the tests poll with TestApp.waitFor. Results from the crop editor are fed back by hand through
 * receiveResult.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.Activity.CertiPdfActivity;
import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.MultiScanActivity;
import com.daldevel.picturetoword.Activity.MultiWordResultActivity;
import com.daldevel.picturetoword.View.NavView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.helper.CertificateComposer;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.PaperType;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.ui.adapter.InfoAdapter;
import app.util.dialog.ChoiceDialog;
import app.util.dialog.ExportDialog;
import app.util.dialog.ShareDialog;
import app.util.dialog.VipDialog;

/** The certificate page: crop, filters, re-crop, compose, save, recognise, share, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    /** A card photo 486x306 in one colour with large black text. */
    static ScanModel card(String name, int colour, String text) throws IOException {
        // 486x306 is twice 243x153, so the card has the ID card's proportion (about 1.588) that
        // the save test checks.
        Bitmap bitmap = Bitmap.createBitmap(486, 306, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colour);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        // Default paint is black. The baseline at y=170 puts the large text near the middle,
        // giving recognition something to read.
        canvas.drawText(text, 30, 170, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 shifts colours slightly, which is why bounds allows 40 per
            // channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ScanModel model = new ScanModel();
        model.setFilePath(file.getAbsolutePath());
        // selectId holds the chosen filter index, as the filter test shows, so 0 starts each card
        // with no filter.
        model.setSelectId(0);
        return model;
    }

    /** Opens the page as the camera's certificate mode does, and waits for the crop. */
    static CertificateActivity open(int position, ScanModel... pages) {
        List<ScanModel> models = new ArrayList<>(java.util.Arrays.asList(pages));
        CertificateActivity activity = TestApp.open(CertificateActivity.class,
                new Intent().putExtra("position", position).putExtra("scanModels", (Serializable) models));
        // Loading is asynchronous. Both conditions matter, because the bitmap can exist while the
        // dialog is still up.
        TestApp.waitFor(() -> activity.originalBitmaps[0] != null && !activity.loadingDialog.isShowing());
        return activity;
    }

    static ScanModel front() throws IOException {
        return card("front.jpg", Color.rgb(230, 60, 60), "FRONT SIDE");
    }

    static ScanModel back() throws IOException {
        return card("back.jpg", Color.rgb(60, 60, 230), "BACK SIDE");
    }

    /** Taps an item of a list, laid out wide and tall enough to hold every item. */
    static void tap(RecyclerView list, int index) {
        // Exact 3000x3000 specs make the RecyclerView bind every item. Without them
        // findViewHolderForAdapterPosition can return null for an item off screen, and the click
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 3000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Taps a filter of the strip. */
    static void filter(CertificateActivity activity, int index) {
        tap(activity.scan_recyclerview, index);
        // Filtering is asynchronous. The test waits until the index has been taken up and the
        // dialog is hidden, and only then reads processed bitmaps.
        TestApp.waitFor(() -> activity.selectedFilter == index && !activity.loadingDialog.isShowing());
    }

    /** Bounds of the pixels close to a colour. */
    static Rect bounds(Bitmap bitmap, int colour) {
        // Starts inverted (MAX_VALUE, MAX_VALUE, -1, -1) so the first matching point sets all four
        // edges. If nothing matches, the rect stays inverted.
        Rect r = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        // Sampling every second pixel halves the work on each axis. The bounds are then accurate
        // to about 2 px, which is why the callers use tolerances of 4 to 6.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) < 40 && Math.abs(Color.blue(p) - Color.blue(colour)) < 40
                        && Math.abs(Color.green(p) - Color.green(colour)) < 40) {
                    r.union(x, y);
                }
            }
        }
        return r;
    }

    static Intent started(Activity activity) {
        // Waits for an intent started off the main thread, then consumes it.
        TestApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveComposesTheIdCardPageAndKeepsTheRecord() throws IOException {
        CertificateActivity activity = open(0, front(), back());
        ((NavView) activity.findViewById(R.id.pdf_navview)).saveButton.performClick();
        Intent next = started(activity);
        assertEquals(CertiPdfActivity.class.getName(), next.getComponent().getClassName());

        String path = next.getStringExtra("filePath");
        // The composed page is named after the page title.
        assertEquals(activity.pageTitle + ".jpg", new File(path).getName());
        Bitmap page = BitmapFactory.decodeFile(path);
        // an A4 page, the two cards (243:153) centred one above the other with the gap between
        assertEquals(842f / 595f, (float) page.getHeight() / page.getWidth(), 0.01f);
        Rect front = bounds(page, Color.rgb(230, 60, 60));
        Rect back = bounds(page, Color.rgb(60, 60, 230));
        // Both cards lie strictly inside the page, so neither touches an edge.
        assertTrue(front.top > 0 && back.bottom < page.getHeight() && front.left > 0 && front.right < page.getWidth());
        assertTrue("front above back without overlap", front.bottom < back.top);
        // The card keeps the 243:153 shape, about 1.588, within 0.05.
        assertEquals(243f / 153f, (float) front.width() / front.height(), 0.05f);
        assertEquals(page.getWidth() / 2f, front.centerX(), 4);
        // The space above the front equals the space below the back, within 6 px.
        assertEquals(front.top, page.getHeight() - back.bottom, 6); // centred as a pair

        ScanRecord record = (ScanRecord) next.getBundleExtra("model").getSerializable("data");
        // Reloaded by id from the database, to show the record was stored and not only passed
        // along.
        ScanRecord stored = DatabaseHelper.getInstance().getDao().load(record.getId());
        assertEquals("IDCardFront", stored.getSort());
        assertEquals(2, stored.getScanModels().size());
    }

    @Test
    public void otherTemplatesScaleOnePageAndReopenByType() throws IOException {
        CertificateActivity activity = open(3, card("passport.jpg", Color.rgb(60, 160, 60), "PASSPORT"));
        // A one-page template hides the second image.
        assertEquals(View.GONE, activity.pdf_image2.getVisibility());
        ((NavView) activity.findViewById(R.id.pdf_navview)).saveButton.performClick();
        Intent next = started(activity);
        Bitmap page = BitmapFactory.decodeFile(next.getStringExtra("filePath"));
        Rect card = bounds(page, Color.rgb(60, 160, 60));
        assertEquals(842f / 595f, (float) page.getHeight() / page.getWidth(), 0.01f);
        PaperType passport = CertificateComposer.getCertificateTemplates().get(3);
        // the template's proportions, its height taken as the horizontal side as everywhere on this page
        assertEquals((float) passport.getHeight() / passport.getWidth(), (float) card.width() / card.height(), 0.05f);
        // A single card is centred vertically on the page, within 4 px.
        assertEquals(page.getHeight() / 2f, card.centerY(), 4);

        Bundle bundle = new Bundle();
        ScanRecord saved = (ScanRecord) next.getBundleExtra("model").getSerializable("data");
        // The title is changed on the record before reopening, to check the title comes from the
        // record.
        saved.setTitle("护照 2026-12-18_09:00"); // renamed in the documents list
        bundle.putSerializable("data", saved);
        // opened again from the saved record (documents list): its template and title, already saved
        CertificateActivity edit = TestApp.open(CertificateActivity.class, new Intent().putExtra("isEdit", true).putExtra("model", bundle));
        TestApp.waitFor(() -> edit.originalBitmaps[0] != null);
        // The template index is restored from the record, and the save button is hidden because
        // the record is already saved.
        assertEquals(3, edit.selectedIndex);
        assertEquals("护照 2026-12-18_09:00", edit.pageTitle);
        assertEquals(View.GONE, ((NavView) edit.findViewById(R.id.pdf_navview)).saveButton.getVisibility());
    }

    @Test
    public void filtersChangeThePixelsAsNamed() throws IOException {
        CertificateActivity activity = open(0, front(), back());
        // Pixel (5,5) is background. Red 230 against green 60 differ by 170, over the 100 the test
        // asks for.
        int before = activity.originalBitmaps[0].getPixel(5, 5);
        filter(activity, 4); // 灰度
        int grey = activity.processedBitmaps[0].getPixel(5, 5);
        // After the grey filter, all three channels agree within 8.
        assertTrue(Math.abs(Color.red(grey) - Color.green(grey)) < 8 && Math.abs(Color.blue(grey) - Color.green(grey)) < 8);
        assertTrue(Math.abs(Color.red(before) - Color.green(before)) > 100);
        // The filtered image is also written to disk, and the model records filter 4 in selectId.
        Bitmap saved = BitmapFactory.decodeFile(activity.scanModels.get(1).getCurrentPath());
        int savedGrey = saved.getPixel(5, 5);
        assertTrue(Math.abs(Color.red(savedGrey) - Color.blue(savedGrey)) < 8);
        assertEquals(4, activity.scanModels.get(1).getSelectId());

        filter(activity, 3); // 增亮
        int bright = activity.processedBitmaps[0].getPixel(5, 5);
        // Brightening adds 50: green 60 becomes 110, capped at 255, within 6.
        assertEquals(Math.min(255, Color.green(before) + 50), Color.green(bright), 6);

        filter(activity, 0); // 原图
        // The original filter reuses the same bitmap object rather than a copy, so identity is
        // checked.
        assertTrue(activity.processedBitmaps[0] == activity.originalBitmaps[0]);
    }

    @Test
    public void reCropUsesTheGivenPointsOnce() throws IOException {
        CertificateActivity activity = open(0, front(), back());
        activity.findViewById(R.id.pdf_image1).performClick();
        TestApp.idle();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiScanActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<MultiScanActivity> scan = Robolectric.buildActivity(MultiScanActivity.class, edit).setup();
        TestApp.idle();
        // Corners (40,30) and (439,229) give a crop about 400 by 200, checked within 3.
        CropTest.frame(scan.get().cropFragments.get(0).cropView, 40, 30, 439, 229);
        scan.get().findViewById(R.id.bt_done).performClick();
        TestApp.idle();
        // Robolectric does not deliver results between activities, so the editor's result intent
        // is passed back by hand.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(scan.get()).getResultIntent());
        scan.destroy();
        TestApp.waitFor(() -> activity.originalBitmaps[0].getWidth() < 486 && !activity.loadingDialog.isShowing());
        assertEquals(400, activity.originalBitmaps[0].getWidth(), 3);
        assertEquals(200, activity.originalBitmaps[0].getHeight(), 3);
        // Only page 0 was cropped, so page 1 keeps its 486 px width.
        assertEquals(486, activity.originalBitmaps[1].getWidth()); // the back is left as it was

        // the next edit starts from the points given last time
        activity.findViewById(R.id.pdf_edit).performClick();
        TestApp.idle();
        edit = shadowOf(activity).getNextStartedActivity();
        ActivityController<MultiScanActivity> again = Robolectric.buildActivity(MultiScanActivity.class, edit).setup();
        TestApp.idle();
        Point[] points = again.get().cropFragments.get(0).getCropPoints();
        // Point 0 is the top-left corner and point 2 the bottom-right, as the frame was set.
        assertEquals(40, points[0].x, 3);
        assertEquals(229, points[2].y, 3);
        again.get().findViewById(R.id.bt_delete).performClick(); // cancelled
        // A cancelled edit sends no data back.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_CANCELED, null);
        again.destroy();

        // sharing writes the cropped pages to their files: a re-crop left as it is keeps the page
        TestApp.idle(); // ButterKnife takes clicks again
        // Sharing writes the cropped pages, and the edit after it is confirmed without change.
        activity.findViewById(R.id.pdf_share).performClick();
        TestApp.idle();
        activity.findViewById(R.id.pdf_edit).performClick();
        TestApp.idle();
        edit = shadowOf(activity).getNextStartedActivity();
        ActivityController<MultiScanActivity> after = Robolectric.buildActivity(MultiScanActivity.class, edit).setup();
        TestApp.idle();
        after.get().findViewById(R.id.bt_done).performClick();
        TestApp.idle();
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(after.get()).getResultIntent());
        after.destroy();
        TestApp.waitFor(() -> !activity.loadingDialog.isShowing());
        // Still 400 by 200, so the stored points were not applied a second time to the
        // already-cropped page.
        assertEquals(400, activity.originalBitmaps[0].getWidth(), 3);
        assertEquals(200, activity.originalBitmaps[0].getHeight(), 3);

        // a multi-page editor opened elsewhere later gets no points
        List<ScanModel> pages = new ArrayList<>();
        pages.add(front());
        MultiScanActivity other = TestApp.open(MultiScanActivity.class, new Intent().putExtra("scanModels", (Serializable) pages));
        // A new editor opened with other pages starts with no crop points.
        assertTrue(other.cropPoints.isEmpty());
    }

    @Test
    public void recogniseNeedsVipThenShowsTheText() throws IOException {
        CertificateActivity free = open(1, card("page.jpg", Color.WHITE, "HELLO WORLD"));
        free.findViewById(R.id.pdf_advanced).performClick();
        TestApp.idle();
        // A free user gets the VIP dialog and no result screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertNull(shadowOf(free).getNextStartedActivity());

        TestApp.becomeVip();
        CertificateActivity activity = open(1, card("page.jpg", Color.WHITE, "HELLO WORLD"));
        activity.findViewById(R.id.pdf_advanced).performClick();
        Intent next = started(activity);
        assertEquals(MultiWordResultActivity.class.getName(), next.getComponent().getClassName());
        // Compared in upper case, so recognition may return any case. The text itself is the
        // failure message.
        assertTrue(next.getStringExtra("content"), next.getStringExtra("content").toUpperCase().contains("HELLO"));
    }

    @Test
    public void shareAsPdfNeedsVipAndSavesFirst() throws IOException {
        CertificateActivity activity = open(0, front(), back());
        activity.findViewById(R.id.pdf_share).performClick();
        TestApp.idle();
        // Opening the share dialog stores the document first, before any choice is made.
        assertNotNull(DatabaseHelper.getInstance().getDao().load(activity.document.getId()));
        tap(((ShareDialog) ShadowDialog.getLatestDialog()).recyclerView, 0); // 以PDF文件分享
        // For a free user the PDF entry leads to the VIP dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);

        TestApp.becomeVip();
        activity.findViewById(R.id.pdf_share).performClick();
        TestApp.idle();
        tap(((ShareDialog) ShadowDialog.getLatestDialog()).recyclerView, 0);
        Intent share = started(activity);
        // The PDF goes out wrapped in a chooser, and the inner send intent's stream ends in
        // ".pdf".
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".pdf"));
    }

    @Test
    public void shareSizesAreTheBitmapsMegabytesInAnyLocale() throws IOException {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
        try {
            CertificateActivity activity = open(0, front(), back());
            activity.findViewById(R.id.pdf_share).performClick();
            TestApp.idle();
            double mb = 0;
            for (int page = 0; page < 2; page++) {
                // The size counts the bitmap shown for each page, the filtered one if any. For
                // example, a 486x306 ARGB_8888 bitmap is 594864 bytes, about 0.567 MB.
                Bitmap shown = activity.processedBitmaps[page] != null ? activity.processedBitmaps[page] : activity.originalBitmaps[page];
                mb += shown.getAllocationByteCount() / (1024.0 * 1024);
            }
            RecyclerView list = ((ShareDialog) ShadowDialog.getLatestDialog()).recyclerView;
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 3000);
            String size = ((InfoAdapter.InfoHolder) list.findViewHolderForAdapterPosition(0)).valueView.getText().toString();
            // Full-width brackets and "MB" are stripped and a German comma becomes a dot, so
            // parsing works in any locale. The result must match within 0.02.
            assertEquals(mb, Double.parseDouble(size.replaceAll("[（）MB]", "").replace(',', '.')), 0.02);
        } finally {
            // The locale is restored so that later tests run in the usual one.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void leavingUnsavedAsksAndCanReopenTheCamera() throws IOException {
        CertificateActivity activity = open(0, front(), back());
        activity.onBackPressed();
        // Leaving an unsaved page asks first, through an ExportDialog.
        ChoiceDialog dialog = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExportDialog);
        dialog.rightButton.performClick(); // 继续拍摄
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Opening MainActivity with that intent makes it start the camera straight away in
        // certificate mode.
        MainActivity main = TestApp.open(MainActivity.class, next);
        TestApp.idle();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(com.daldevel.picturetoword.Camera.CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("certificate", camera.getStringExtra("type"));
    }
}
