/*
 * Drives the scan result screens under Robolectric with native graphics, so bitmaps hold real
 * pixels that can be measured and counted. Helpers at the top build JPEG pages, ScanRecords and
 * intents; they also wait for started activities, click share dialog rows and copy shared files
 * back through the content resolver, and PdfToolsTest imports them. The tests cover the single
 * scan result (SaveActivity), the multi-page workspace (MultipleMainActivity) with its filters,
 * page edits and saving, the certificate filters, and Home's images-to-PDF path. They check
 * gallery inserts, intents, image sizes, pixel counts and database rows.
 */
package com.daldevel.picturetoword;

import static com.daldevel.picturetoword.TestApp.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.MultiPdfActivity;
import com.daldevel.picturetoword.Activity.MultiScanActivity;
import com.daldevel.picturetoword.Activity.MultiWordResultActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.SaveActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.Camera.CameraActivity;
import com.daldevel.picturetoword.Fragment.HomeFragment;
import com.itextpdf.text.pdf.PdfReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.util.dialog.ExitConfirmDialog;
import app.util.dialog.RenameDialog;
import app.util.dialog.ShareDialog;
import app.util.dialog.VipDialog;

/** Scanned documents: the single scan result, the multi-page workspace and Home's images to PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanDocsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }


    // ---- helpers shared with PdfToolsTest ----

    /** A white page of w x h with the words in large black letters, saved as a JPEG. */
    static String page(String name, int w, int h, String words) throws Exception {
        return page(name, w, h, words, Color.WHITE, Color.BLACK);
    }

    /**
     * Text size is a sixth of the height, and the baseline is at half height starting a twelfth
     * in: a 600x800 page gets 133-pixel letters from x=50. JPEG at quality 95 is lossy, so later
     * pixel checks use tolerances.
     */
    static String page(String name, int w, int h, String words, int paper, int ink) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(paper);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ink);
        paint.setTextSize(h / 6f);
        canvas.drawText(words, w / 12f, h / 2f, paint);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A page holding only its original path, with select id 0 as its starting filter choice.
     */
    static ScanModel model(String path) {
        ScanModel model = new ScanModel();
        model.setFilePath(path);
        model.setSelectId(0);
        return model;
    }

    /**
     * Screens read the record from the "model" bundle under key "data"; the preview and tools
     * intents checked below carry it the same way.
     */
    static Intent withRecord(Class<?> screen, ScanRecord record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", record);
        intent.putExtra("model", bundle);
        return intent;
    }

    static ScanRecord record(String title, String sort, String... paths) {
        List<ScanModel> models = new ArrayList<>();
        for (String path : paths) models.add(model(path));
        // A null id lets the DAO assign one on insert, which tests later read back with getId.
        return new ScanRecord(null, title, sort, false, null, models);
    }

    /** The next screen the activity starts (waiting for work on other threads). */
    static Intent next(Activity activity) {
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes what
        // it returns, so each call yields the next started screen, and waitFor keeps polling while
        // exports finish on other threads.
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks row i of the share dialog that is showing. */
    static void pick(int i) {
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.recyclerView;
        // 0x40000000 is MeasureSpec.EXACTLY: measuring and laying out at 1080x2000 makes the
        // RecyclerView bind rows, so findViewHolderForAdapterPosition has holders to return.
        list.measure(1080 | 0x40000000, 2000 | 0x40000000);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        TestApp.idle();
    }

    /** The file the share sheet hands out, read back through the FileProvider. */
    static File shared(Intent chooser, String ext) throws Exception {
        // Expects a chooser wrapping a send intent whose stream is a content URI, so files leave
        // through a provider, not as paths.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is copied to a temp file so PdfReader, POI and BitmapFactory can open it by
        // path or stream.
        File copy = File.createTempFile("shared", ext);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        return copy;
    }

    static int[] size(String path) {
        // inJustDecodeBounds reads only the header: width and height fill the options and no
        // pixels are decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    static void click(Activity activity, int id) {
        // Idling after the click lets posted work and dialogs settle before the next assertion.
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    // ---- single scan result (SaveActivity) ----

    static SaveActivity openSave(String path) {
        // A fresh scan result with a file path and a timestamp title, and no record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("title", "扫描 2026-12-18_10:00");
        return TestApp.open(SaveActivity.class, intent);
    }

    @Test
    public void singleScanSavesToGalleryAsNormalOrVipHdImage() throws Exception {
        // 2000x1200, so the normal copy's halving shows in its size.
        String path = page("single", 2000, 1200, "Gallery page");
        SaveActivity save = openSave(path);
        ContentResolver resolver = save.getContentResolver();

        click(save, R.id.save_btn_imageshare);
        pick(0); // 以高清图片保存: VIP only
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        // The VIP gate stopped before anything reached the MediaStore.
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());

        click(save, R.id.export_save);
        pick(1); // 以普通图片保存: a smaller copy goes to the gallery
        // The normal save inserts one gallery row and broadcasts a media scan for the new file.
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(save.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scanned file is a new copy at half size: 2000x1200 becomes 1000x600.
        String normal = scan.getData().getPath();
        assertFalse(normal.equals(path));
        assertEquals(1000, size(normal)[0]);
        assertEquals(600, size(normal)[1]);
        // The confirmation is a custom toast view, so its text is read from the view's TextView.
        assertEquals("已保存图片到相册", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sys_show_toast_txt)).getText().toString());

        TestApp.becomeVip();
        drain();
        click(save, R.id.export_image);
        pick(0); // HD: the original file itself
        // A second insert, and the latest scan broadcast names the original path, not a resized
        // copy.
        assertEquals(2, shadowOf(resolver).getInsertStatements().size());
        List<Intent> broadcasts = shadowOf(save.getApplication()).getBroadcastIntents();
        assertEquals(path, broadcasts.get(broadcasts.size() - 1).getData().getPath());
    }

    @Test
    public void singleScanExportsPdfAndWordForVipOnly() throws Exception {
        SaveActivity save = openSave(page("export", 600, 800, "Export page"));
        click(save, R.id.export_pdf);
        // Before VIP, PDF export shows the VIP dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertNull(shadowOf(save).getNextStartedActivity());

        TestApp.becomeVip();
        drain();
        click(save, R.id.export_pdfshare);
        // Sharing as PDF builds a one-page PDF from the single image.
        PdfReader pdf = new PdfReader(new FileInputStream(shared(next(save), ".pdf")));
        assertEquals(1, pdf.getNumberOfPages());
        pdf.close();

        click(save, R.id.export_word);
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(shared(next(save), ".docx")))) {
            // Word export holds the page as one picture.
            assertEquals(1, doc.getAllPictures().size());
        }

        click(save, R.id.save_btn_share);
        pick(0); // share as PDF
        // The chooser's inner send intent is typed application/pdf.
        assertEquals("application/pdf", ((Intent) next(save).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void singleScanSharesTextPreviewsPdfContinuesAndGoesHome() throws Exception {
        String path = page("record", 600, 800, "Record page");
        ScanRecord saved = record("单页 2026-12-18_10:00", "scan", path);
        Intent intent = withRecord(SaveActivity.class, saved);
        intent.putExtra("isEdit", true); // as HomeFragment opens a one-page scan record
        SaveActivity save = TestApp.open(SaveActivity.class, intent);
        // With a record passed, the screen's title is the record's title.
        assertEquals("单页 2026-12-18_10:00", save.title);

        click(save, R.id.save_btn_share);
        pick(3); // 以Txt文本导出 → recognise on the text screen
        Intent text = next(save);
        assertEquals(WordResultActivity.class.getName(), text.getComponent().getClassName());
        // The text screen gets the same image path, type "general" and save false.
        assertEquals(path, text.getStringExtra("filePath"));
        assertEquals("general", text.getStringExtra("type"));
        assertFalse(text.getBooleanExtra("save", true));

        click(save, R.id.export_pdfpreview);
        Intent preview = next(save);
        // The preview hands MultiPdfActivity a record holding the same page, together with the
        // screen's title.
        assertEquals(MultiPdfActivity.class.getName(), preview.getComponent().getClassName());
        ScanRecord shown = (ScanRecord) preview.getBundleExtra("model").getSerializable("data");
        assertEquals(path, shown.getScanModels().get(0).getFilePath());
        assertEquals(save.title, preview.getStringExtra("title"));

        // Continue goes back to MainActivity with the camera on and type "scan", and finishes this
        // screen.
        click(save, R.id.save_btn_continue);
        Intent camera = next(save);
        assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("camera", false));
        assertEquals("scan", camera.getStringExtra("type"));
        assertTrue(save.isFinishing());

        // A screen opened from a plain path: back goes to MainActivity with no camera extra,
        // unlike continue.
        SaveActivity other = openSave(path);
        other.onBackPressed();
        Intent home = next(other);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("camera"));
    }

    // ---- several pages (MultipleMainActivity) ----

    static MultipleMainActivity openMulti(String type, String... paths) {
        // Pages travel as a Serializable list under "scanModels"; type selects workspace
        // behaviour, such as whether back asks first.
        List<ScanModel> models = new ArrayList<>();
        for (String path : paths) models.add(model(path));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleMainActivity.class);
        intent.putExtra("scanModels", (Serializable) models);
        intent.putExtra("title", "批量 2026-12-18_11:00");
        intent.putExtra("type", type);
        return TestApp.open(MultipleMainActivity.class, intent);
    }

    static RecyclerView.ViewHolder tile(RecyclerView list, int position) {
        // The same exact-size layout as in pick, so the list has view holders to click.
        list.measure(1080 | 0x40000000, 1920 | 0x40000000);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void multiPageFiltersSharesLongImageAndSavesRenamedRecord() throws Exception {
        // Both pages are 300 wide and 400 and 200 tall, so the long image's height is their sum.
        MultipleMainActivity multi = openMulti("scan", page("m1", 300, 400, "One"), page("m2", 300, 200, "Two"));
        // brighten (tile 3): the black letters come out lighter, the page stays its size
        tile(multi.scan_recyclerview, 3).itemView.performClick();
        // Filters run off the main thread; the filter counts as applied once the adapter's
        // selection moves to the tile.
        TestApp.waitFor(() -> multi.scanAdapter.selectedPosition == 3);
        String filtered = multi.scanModels.get(0).getCurrentPath();
        assertNotNull(filtered);
        // The filtered copy of the first page keeps its 300 width.
        assertEquals(300, size(filtered)[0]);
        int darkest = darkest(filtered);
        // The text was drawn black (red 0); after brightening, no sampled pixel may be darker than
        // 40.
        assertTrue("brightened by 50: " + darkest, darkest >= 40);
        // desaturate (tile 4): a coloured page becomes grey
        tile(multi.scan_recyclerview, 4).itemView.performClick();
        TestApp.waitFor(() -> multi.scanAdapter.selectedPosition == 4);
        // The desaturate choice is recorded on the second page as select id 4.
        assertEquals(4, multi.scanModels.get(1).getSelectId());

        click(multi, R.id.bt_share);
        pick(3); // 以长图分享: one image, as tall as the pages together
        // Long image: width stays 300 and height is 400 + 200 = 600.
        int[] merged = size(shared(next(multi), ".jpg").getPath());
        assertEquals(300, merged[0]);
        assertEquals(600, merged[1]);

        click(multi, R.id.bt_share);
        pick(2); // 以高清图片分享: every page
        // HD share sends both page files in one ACTION_SEND_MULTIPLE.
        Intent images = next(multi).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        assertEquals(2, images.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        click(multi, R.id.nav_rename);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("合同");
        rename.findViewById(R.id.bt_ok).performClick();
        assertEquals("合同", ((TextView) multi.findViewById(R.id.nav_title)).getText().toString());

        click(multi, R.id.bt_document); // PDF tools get the saved record
        Intent tools = next(multi);
        assertEquals(MultiPdfActivity.class.getName(), tools.getComponent().getClassName());
        assertEquals(2, ((ScanRecord) tools.getBundleExtra("model").getSerializable("data")).getScanModels().size());
        assertEquals("合同", tools.getStringExtra("title"));

        // Complete stores one "scan" record with both pages and the new title, then goes home.
        click(multi, R.id.bt_complete);
        List<ScanRecord> records = DatabaseHelper.getInstance().getDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("合同", records.get(0).getTitle());
        assertEquals("scan", records.get(0).getSort());
        assertEquals(2, records.get(0).getScanModels().size());
        assertEquals(MainActivity.class.getName(), next(multi).getComponent().getClassName());
    }

    static int darkest(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Lowest red value over every second pixel; on a grey page red equals the grey level, so 0
        // means pure black remains.
        int darkest = 255;
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2)
                darkest = Math.min(darkest, Color.red(bitmap.getPixel(x, y)));
        return darkest;
    }

    /** Pixels darker than grey 100. */
    static int dark(Bitmap bitmap) {
        // Counts every pixel whose green channel is under 100; on grey pages green tracks
        // brightness.
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (Color.green(bitmap.getPixel(x, y)) < 100) dark++;
        return dark;
    }

    /**
     * A photographed page (grey words on grey paper) through a filter of the pages screen and of the certificate page:
     * both give white paper with the words still dark.
     */
    static void filterPhoto(int filter) throws Exception {
        // Paper green is 180 and ink green is 70, so before filtering only ink counts as dark, and
        // ink is the letter pixel count.
        String photo = page("photo", 400, 300, "Page text", Color.rgb(180, 180, 175), Color.rgb(70, 70, 70));
        int ink = dark(BitmapFactory.decodeFile(photo));
        MultipleMainActivity multi = openMulti("scan", photo);
        tile(multi.scan_recyclerview, filter).itemView.performClick();
        TestApp.waitFor(() -> multi.scanAdapter.selectedPosition == filter);
        // The same photo goes through the certificate screen's filter at the same index, using
        // CertificateTest's helpers.
        CertificateActivity certificate = CertificateTest.open(3, model(photo));
        CertificateTest.filter(certificate, filter);
        for (Bitmap page : new Bitmap[]{BitmapFactory.decodeFile(multi.scanModels.get(0).getCurrentPath()), certificate.processedBitmaps[0]}) {
            // (5,5) and (395,295) are paper corners away from the text, and both must come out
            // near white (green above 240).
            assertTrue("white paper", Color.green(page.getPixel(5, 5)) > 240 && Color.green(page.getPixel(395, 295)) > 240);
            int text = dark(page);
            // The dark count must stay strictly between half and double the original: 2000 ink
            // pixels allows 1001 to 3999, so letters neither vanish nor bleed.
            assertTrue("words kept dark: " + text + " of " + ink, text > ink / 2 && text < ink * 2);
        }
    }

    @Test
    public void enhanceKeepsDarkWordsOnWhitePaper() throws Exception {
        filterPhoto(1); // 增强
    }

    @Test
    public void blackAndWhiteGivesBlackWordsOnWhitePaper() throws Exception {
        filterPhoto(2); // 黑白
    }

    @Test
    public void multiPageAddsEditsDeletesPagesAndAsksBeforeLeaving() throws Exception {
        String one = page("a1", 300, 400, "One"), two = page("a2", 300, 400, "Two");
        // In this workspace tile 0 of multi_recyclerview is the add tile, so pages start at tile
        // 1.
        MultipleMainActivity multi = openMulti("general", one);

        tile(multi.multi_recyclerview, 0).itemView.performClick(); // add tile → camera in "multi" mode
        Intent camera = next(multi);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("multi", camera.getStringExtra("type"));
        // The camera returns new pages under "models", which are appended, giving two.
        shadowOf(multi).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("models", (Serializable) new ArrayList<>(Arrays.asList(model(two)))));
        assertEquals(2, multi.scanModels.size());
        // Adding a page already stores the workspace as a record.
        assertEquals(1, DatabaseHelper.getInstance().getDao().loadAll().size());

        tile(multi.multi_recyclerview, 2).itemView.performClick(); // page 2 → page editor
        Intent edit = next(multi);
        assertEquals(MultiScanActivity.class.getName(), edit.getComponent().getClassName());
        // Tile 2 is the second page, so currentPage is its zero-based index 1.
        assertEquals(1, edit.getIntExtra("currentPage", -1));
        shadowOf(multi).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("models", (Serializable) new ArrayList<>(Arrays.asList(model(two), model(one)))));
        assertEquals(two, multi.scanModels.get(0).getFilePath());

        // Tile 1 is now page "two"; deleting it leaves only "one".
        tile(multi.multi_recyclerview, 1).itemView.findViewById(R.id.page_delete).performClick();
        assertEquals(1, multi.scanModels.size());
        assertEquals(one, multi.scanModels.get(0).getFilePath());

        multi.onBackPressed(); // a "general" workspace asks first
        ExitConfirmDialog exit = (ExitConfirmDialog) ShadowDialog.getLatestDialog();
        exit.rightButton.performClick(); // 继续拍摄
        Intent back = next(multi);
        // Continue reopens the camera in the same "general" mode.
        assertTrue(back.getBooleanExtra("camera", false));
        assertEquals("general", back.getStringExtra("type"));
    }

    @Test
    public void multiPageWithEveryPageDeletedStoresNoEmptyRecord() throws Exception {
        MultipleMainActivity multi = openMulti("scan", page("d1", 300, 400, "One"));
        // bitmaps[4] is the last filter preview; waiting for it lets the preview work finish
        // before the page is deleted.
        TestApp.waitFor(() -> multi.bitmaps[4] != null); // the filter previews are made
        tile(multi.multi_recyclerview, 1).itemView.findViewById(R.id.page_delete).performClick();
        // Complete with no pages left goes home and stores no record.
        click(multi, R.id.bt_complete);
        assertEquals(MainActivity.class.getName(), next(multi).getComponent().getClassName());
        assertTrue(DatabaseHelper.getInstance().getDao().loadAll().isEmpty());

        ScanRecord saved = record("已存 2026-12-18_12:00", "scan", page("d2", 300, 400, "Two"));
        DatabaseHelper.getInstance().getDao().insert(saved);
        // Reopened as an edit of the stored record.
        MultipleMainActivity edit = TestApp.open(MultipleMainActivity.class, withRecord(MultipleMainActivity.class, saved).putExtra("isEdit", true));
        TestApp.waitFor(() -> edit.bitmaps[4] != null);
        tile(edit.multi_recyclerview, 1).itemView.findViewById(R.id.page_delete).performClick();
        edit.onBackPressed(); // a saved scan record leaves without asking; the lists show its first page
        DatabaseHelper.getInstance().getDao().detachAll(); // read the stored row, not the screen's copy
        // The stored row keeps its one page, so deleting every page of a saved record does not
        // empty it.
        assertEquals(1, DatabaseHelper.getInstance().getDao().load(saved.getId()).getScanModels().size());
    }

    @Test
    public void multiPageRecognisesAllPagesFromSavedRecord() throws Exception {
        // Wide pages with one large word each, for recognition.
        ScanRecord saved = record("识别 2026-12-18_12:00", "scan", page("r1", 900, 300, "HELLO"), page("r2", 900, 300, "WORLD"));
        DatabaseHelper.getInstance().getDao().insert(saved);
        Intent intent = withRecord(MultipleMainActivity.class, saved);
        intent.putExtra("isEdit", true);
        MultipleMainActivity multi = TestApp.open(MultipleMainActivity.class, intent);

        click(multi, R.id.bt_recognition);
        Intent result = next(multi);
        assertEquals(MultiWordResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isEdit", false));
        String text = ((ScanRecord) result.getBundleExtra("model").getSerializable("data")).getScanModels().get(0).getContentStr();
        // Recognition covers both pages, and the joined text sits on the first model of the record
        // passed on.
        assertTrue(text, text.contains("HELLO") && text.contains("WORLD"));

        multi.onBackPressed(); // a saved scan record leaves without asking and is stored again
        assertTrue(multi.isFinishing());
        // Back stores the record again in place, so there is still one row.
        assertEquals(1, DatabaseHelper.getInstance().getDao().loadAll().size());
    }

    // ---- Home: images to PDF ----

    @Test
    public void homeImagesToPdfCopiesPicksSavesRecordAndOpensPdfTools() throws Exception {
        String a = page("g1", 300, 400, "A"), b = page("g2", 300, 400, "B");
        TestApp.becomeVip();
        drain();
        // MainActivity is built through its whole lifecycle, so HomeFragment is attached in
        // main_fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Home's images-to-PDF button opens the gallery picker.
        home.getView().findViewById(R.id.tv_btn1).performClick();
        TestApp.idle();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertNotNull(gallery);

        List<LocalMedia> picked = new ArrayList<>();
        for (String path : new String[]{a, b}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            picked.add(media);
        }
        // Picker result with both paths, in PictureSelector's intent format.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Intent pdf = next(main);
        assertEquals(MultiPdfActivity.class.getName(), pdf.getComponent().getClassName());
        // save true, so the tools treat it as a stored record.
        assertTrue(pdf.getBooleanExtra("save", false));
        List<ScanRecord> records = DatabaseHelper.getInstance().getDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("pdf", records.get(0).getSort());
        // The record is stored before the tools open, under the same title they receive.
        assertEquals(pdf.getStringExtra("title"), records.get(0).getTitle());
        List<ScanModel> pages = records.get(0).getScanModels();
        assertEquals(2, pages.size());
        assertFalse(pages.get(0).getFilePath().equals(a)); // copies, not the gallery files
        // Equal byte length: the page file is a byte copy, not a re-encode.
        assertEquals(new File(a).length(), new File(pages.get(0).getFilePath()).length());
    }
}
