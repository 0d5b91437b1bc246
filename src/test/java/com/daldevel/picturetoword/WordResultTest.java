/*
 * Robolectric tests that drive the text recognition result screens through their buttons and
 * dialogs. Each test first runs TestApp.start() in setUp, so it begins as a fresh process with the
 * local servers up and privacy consent given. The static helpers do the shared steps: page draws
 * text into a PNG for the screen to read, scan opens WordResultActivity on that file, click and
 * choose tap a button or a share-dialog row and run the main looper, shared reads back the bytes
 * handed to the share sheet, and record reloads a saved ScanRecord from the database. NATIVE
 * graphics mode makes Canvas drawing produce real pixels, so the drawn page holds readable text.
 */
package com.daldevel.picturetoword;

import static com.daldevel.picturetoword.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.MultiWordResultActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import android.content.ClipboardManager;
import android.os.Looper;
import java.io.ByteArrayInputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.helper.AppPrefs;
import app.helper.FileShareHelper;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.util.dialog.ErrorDialog;
import app.util.dialog.ExportDialog;
import app.util.dialog.RenameDialog;
import app.util.dialog.ShareDialog;
import app.util.dialog.VipDialog;
import app.util2.StorageDirs;

/** Text recognition and its results: WordResultActivity and MultiWordResultActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordResultTest {
    /**
     * The application context, replaced before each test by setUp.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no state carries over from an earlier test.
        context = begin();
    }

    /** Each test as a new process: servers up, consent given, the screens the start opened left behind. */
    static Context begin() throws Exception {
        TestApp.start();
        // After start() the splash screen has already been handled, so the tests open their own
        // screens on the application context.
        return RuntimeEnvironment.getApplication();
    }


    /** A white page with the given lines in large black letters, as a PNG in the cache dir. */
    static String page(Context context, String... lines) throws IOException {
        // Height grows by 120 px per line. For two lines it is 140 + 240 = 380 px, the baselines
        // fall at 150 and 270, and 110 px stay free below the last line.
        Bitmap bitmap = Bitmap.createBitmap(1000, 140 + 120 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(72);
        paint.setTypeface(Typeface.SANS_SERIF);
        for (int i = 0; i < lines.length; i++) {
            // Each baseline is 120 px below the previous one and 60 px from the left edge, so 72
            // px letters never overlap.
            canvas.drawText(lines[i], 60, 150 + 120 * i, paint);
        }
        // nanoTime in the name gives every call its own file, so two pages drawn in one test do
        // not overwrite each other.
        File file = new File(context.getCacheDir(), "page" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The extras are the ones the screen reads for a new scan: filePath is the image, and type is
     * one of the kinds these tests use ("general", "word", "hand").
     */
    static WordResultActivity scan(String path, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordResultActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("type", type);
        return TestApp.open(WordResultActivity.class, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the caller asserts
        // anything.
        TestApp.idle();
    }

    /** Taps row index of the share dialog now showing. */
    static void choose(int index) {
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // The dialog's list is not laid out under Robolectric. Without measure and layout,
        // findViewHolderForAdapterPosition returns null and the click below fails. The 1000×2000
        // box leaves room for every row.
        dialog.recyclerView.measure(0, 0);
        dialog.recyclerView.layout(0, 0, 1000, 2000);
        dialog.recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        TestApp.idle();
    }

    /** The bytes of the file the activity handed to the share sheet (read through the FileProvider). */
    static byte[] shared(Activity activity) throws IOException {
        Intent[] found = new Intent[1];
        // Each poll takes the next started activity off the queue, so screens started before the
        // chooser are skipped. The wait covers exports that are written off the main thread.
        TestApp.waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(found[0].getAction()));
        Intent send = found[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // If the chooser holds no wrapped send intent, the message prints the chooser and its
        // extras.
        assertNotNull(found[0].toString() + found[0].getExtras(), send);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is read through the content resolver, the same way a receiving app would
        // open the shared file.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static ScanRecord record(Long id) {
        // detachAll drops the objects the DAO keeps in memory, so load returns what is stored, not
        // the object the activity changed.
        DatabaseHelper.getInstance().getDao().detachAll();
        return DatabaseHelper.getInstance().getDao().load(id);
    }

    @Test
    public void generalScanRecognisesCountsAndSavesOnComplete() throws Exception {
        String path = page(context, "HELLO OCEAN", "PURPLE GARDEN");
        // Before the scan the day's free use is still open. The last assertion checks that it was
        // spent.
        assertTrue(AppPrefs.isFirstOpenToday(context)); // CropActivity's free use of the day
        WordResultActivity screen = scan(path, "general");
        // Recognition finishes asynchronously, so the test polls until the last drawn word
        // appears.
        TestApp.waitFor(() -> screen.wr_result.getText().toString().contains("GARDEN"));
        assertTrue(screen.wr_result.getText().toString().contains("HELLO OCEAN"));
        assertTrue(screen.navTitle.getText().toString().startsWith("文字识别 "));
        // The first scan raises the tip counter in the "data" preferences from 0 to 1.
        assertEquals(1, context.getSharedPreferences("data", 0).getInt("tipshowcount", 0));
        // first scan: the hint toggles the panel and then stores the flag
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppPrefs.getBooleanPref(screen, "isFirstScan"));

        // The edited text, not the recognised text, is what copying and saving must use.
        screen.wr_result.setText("HELLO OCEAN edited");
        click(screen, R.id.wr_copy);
        assertEquals("复制文字成功", toast());
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO OCEAN edited", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(screen, R.id.nav_complete);
        // Completing goes back to MainActivity and saves the record. The saved model keeps the
        // edited text and the original image path.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ScanRecord saved = record(screen.model.getId());
        assertEquals("general", saved.getSort());
        assertEquals(screen.navTitle.getText().toString(), saved.getTitle());
        assertEquals("HELLO OCEAN edited", saved.getScanModels().get(0).getContentStr());
        assertEquals(path, saved.getScanModels().get(0).getFilePath());
        assertFalse(AppPrefs.isFirstOpenToday(context)); // the day's free use is spent
    }

    @Test
    public void savedRecordOpensRenamesTranslatesAndBackSaves() {
        ScanRecord rec = new ScanRecord();
        rec.setSort("hand");
        rec.setTitle("手写识别 2020-01-01_10:00:00");
        List<ScanModel> models = new ArrayList<>();
        ScanModel m = new ScanModel();
        // The image path does not exist, so no recognition can run, and the screen must show the
        // stored text.
        m.setFilePath("/nonexistent.png");
        m.setContentStr("old words");
        models.add(m);
        rec.setScanModels(models);
        // Insert assigns the id that record(rec.getId()) reads below.
        DatabaseHelper.getInstance().getDao().insert(rec);
        Intent intent = new Intent(context, WordResultActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", rec);
        // A stored record arrives as a Serializable under "data" inside the "model" bundle, with
        // isEdit set.
        intent.putExtra("model", b);
        intent.putExtra("isEdit", true);
        WordResultActivity screen = TestApp.open(WordResultActivity.class, intent);
        assertEquals("old words", screen.wr_result.getText().toString());
        assertEquals("手写识别 2020-01-01_10:00:00", screen.navTitle.getText().toString());

        click(screen, R.id.nav_set_title);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        assertEquals("手写识别 2020-01-01_10:00:00", rename.editText.getText().toString());
        rename.editText.setText("My notes");
        rename.findViewById(R.id.bt_ok).performClick();
        // Confirming the dialog updates the title bar at once.
        assertEquals("My notes", screen.navTitle.getText().toString());

        click(screen, R.id.wr_translate);
        // Translate starts TranslateActivity with the current text and also saves the record.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("old words", next.getStringExtra("content"));
        ScanRecord saved = record(rec.getId());
        assertEquals("My notes", saved.getTitle());
        assertEquals("hand", saved.getSort());
        // The saved time comes from the original title's date part, with its underscore replaced
        // by a space ("2020-01-01_10:00:00" becomes "2020-01-01 10:00:00"), even though the title
        // is now "My notes".
        assertEquals("2020-01-01 10:00:00", saved.getTime());
        // Saving updated the inserted row and did not add a second one.
        assertEquals(1, DatabaseHelper.getInstance().getDao().loadAll().size());

        // an opened record leaves without the export dialog
        screen.onBackPressed();
        // Back on an opened record finishes the screen straight away.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void vipGatesRefuseWithoutVipAndTxtExportsFreely() throws Exception {
        WordResultActivity screen = scan(page(context, "FREE TEXT"), "general");
        TestApp.waitFor(() -> screen.wr_result.getText().toString().contains("FREE"));
        // Without VIP, accurate recognition and handwriting recognition each show the VIP dialog.
        // The dialog is dismissed so the next check sees a fresh one.
        for (int id : new int[]{R.id.wr_accurate, R.id.wr_shou}) {
            click(screen, id);
            assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof VipDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Share rows 0 and 1 are VIP-only. They show the VIP dialog and start nothing.
        for (int option : new int[]{0, 1}) {
            click(screen, R.id.wr_share);
            choose(option);
            assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
        }
        click(screen, R.id.wr_share);
        // Row 2 exports plain text without VIP, and the shared file holds the recognised line.
        choose(2);
        assertTrue(new String(shared(screen), StandardCharsets.UTF_8).contains("FREE TEXT"));
        click(screen, R.id.wr_share);
        // Row 3 opens a second dialog. That dialog's row 0, the normal image, is free.
        choose(3);
        choose(0); // normal image: free
        assertTrue(shared(screen).length > 0);
    }

    @Test
    public void vipExportsWordPdfAndImagesHoldTheText() throws Exception {
        // VIP must be active before the scan so that every export below is allowed.
        TestApp.becomeVip();
        String path = page(context, "EXPORT WORDS");
        WordResultActivity screen = scan(path, "word");
        TestApp.waitFor(() -> screen.wr_result.getText().toString().contains("EXPORT"));
        // Chinese text is added to check that CJK characters survive into both the .docx and the
        // PDF.
        screen.wr_result.setText("EXPORT WORDS\n中文文字");
        click(screen, R.id.wr_share);
        choose(0);
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(shared(screen)))) {
            String text = new XWPFWordExtractor(doc).getText();
            assertTrue(text, text.contains("EXPORT WORDS") && text.contains("中文文字"));
        }
        click(screen, R.id.wr_share);
        choose(1);
        PdfReader pdf = new PdfReader(shared(screen));
        // Page 1 of the exported PDF must hold both the Latin line and the Chinese line.
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(text, text.contains("EXPORT WORDS") && text.contains("中文文字"));
        // the image dialog: high-definition image is the page itself
        click(screen, R.id.wr_share);
        choose(3);
        choose(1);
        // The high-definition image has the same byte length as the source PNG, so the file is
        // shared unchanged.
        assertEquals(new File(path).length(), shared(screen).length);
        click(screen, R.id.wr_share);
        choose(3);
        choose(2);
        // Image-dialog row 2 yields a one-page PDF of the page.
        assertEquals(1, new PdfReader(shared(screen)).getNumberOfPages());
        // the Word button puts the page image into a .docx
        click(screen, R.id.wr_word);
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(shared(screen)))) {
            assertEquals(1, doc.getAllPictures().size());
        }
        // accurate recognition runs for VIP
        screen.wr_result.setText("");
        click(screen, R.id.wr_accurate);
        TestApp.waitFor(() -> screen.wr_result.getText().toString().contains("EXPORT"));
    }

    @Test
    public void backOnNewScanAsksAndScanAgainReopensCamera() throws Exception {
        WordResultActivity screen = scan(page(context, "BACK"), "hand");
        // A hidden loading dialog means recognition has finished before back is pressed.
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        screen.onBackPressed();
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        // On a new scan, back asks with an ExportDialog, and its right button goes back to
        // MainActivity to scan again.
        dialog.rightButton.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The camera flag and the same recognition type ask MainActivity to open the camera for
        // another scan of that kind.
        assertTrue(next.getBooleanExtra("camera", false));
        assertEquals("hand", next.getStringExtra("type"));
    }

    @Test
    public void failuresShowTheErrorDialog() throws Exception {
        // the server answers its error JSON for a file that is no picture
        File bad = new File(context.getCacheDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Text bytes with a .png name give the server a file it cannot read as a picture.
            out.write("not a picture".getBytes(StandardCharsets.UTF_8));
        }
        WordResultActivity screen = scan(bad.getAbsolutePath(), "general");
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        ErrorDialog error = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.messageView.getText().toString(), error.messageView.getText().toString().startsWith("识别失败"));
        assertFalse(screen.loadingDialog.isShowing());
        // The error dialog's left button closes the screen.
        error.leftButton.performClick();
        assertTrue(screen.isFinishing());

        // no network: the app's own message, no request
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error shows after a single idle, with no wait for a server
        // reply.
        shadowOf(cm).setActiveNetworkInfo(null);
        scan(page(context, "X"), "word");
        TestApp.idle();
        ErrorDialog offline = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络错误", offline.messageView.getText().toString());
    }

    /** The exports' PDF folder can't be made: a file has its name. */
    static void blockPdfFolder(Context context) throws IOException {
        File folder = StorageDirs.getOrCreateDir(context, FileShareHelper.APP_FOLDER);
        // A one-byte file named "PDF" in the app folder stops a directory of that name from being
        // created.
        java.nio.file.Files.write(new File(folder, "PDF").toPath(), new byte[1]);
    }

    @Test
    public void exportsThatCannotBeWrittenSaySo() throws Exception {
        TestApp.becomeVip();
        blockPdfFolder(context);
        WordResultActivity screen = scan(page(context, "NO ROOM"), "general");
        TestApp.waitFor(() -> screen.wr_result.getText().toString().contains("ROOM"));
        click(screen, R.id.wr_share);
        choose(1);
        // The PDF export runs in the background, so the test waits for the loading dialog to close
        // before reading the toast.
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("导出失败，请重试", toast());

        Intent intent = new Intent(context, MultiWordResultActivity.class);
        intent.putExtra("title", "多页");
        intent.putExtra("content", "page one");
        intent.putExtra("scanModels", new ArrayList<ScanModel>());
        MultiWordResultActivity multi = TestApp.open(MultiWordResultActivity.class, intent);
        // Resetting the toasts makes the assertion below read the multi-page screen's toast, not
        // the earlier one.
        ShadowToast.reset();
        click(multi, R.id.wr_more);
        // With no pages given, row 0 of the multi-page share dialog must fail the same way.
        choose(0);
        TestApp.waitFor(() -> !multi.loadingDialog.isShowing());
        assertEquals("导出失败，请重试", toast());
    }

    @Test
    public void multiPageResultSharesRenamesAndSaves() throws Exception {
        TestApp.becomeVip();
        ArrayList<ScanModel> pages = new ArrayList<>();
        // These paths do not exist; the pages' text comes only from the content extra.
        for (String p : new String[]{"/a.png", "/b.png"}) {
            ScanModel m = new ScanModel();
            m.setFilePath(p);
            pages.add(m);
        }
        Intent intent = new Intent(context, MultiWordResultActivity.class);
        intent.putExtra("title", "多页 2021-02-03_04:05:06");
        intent.putExtra("content", "page one\npage two");
        // The cast selects putExtra's Serializable overload for the list.
        intent.putExtra("scanModels", (Serializable) pages);
        MultiWordResultActivity screen = TestApp.open(MultiWordResultActivity.class, intent);
        assertEquals("page one\npage two", screen.wr_result.getText().toString());

        click(screen, R.id.wr_more);
        // Row 1 of this screen's share dialog exports a .docx holding both pages' text.
        choose(1);
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(shared(screen)))) {
            String text = new XWPFWordExtractor(doc).getText();
            assertTrue(text, text.contains("page one") && text.contains("page two"));
        }

        click(screen, R.id.nav_rename);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("Renamed");
        rename.findViewById(R.id.bt_ok).performClick();
        // Renaming updates the title view on this screen.
        assertEquals("Renamed", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        click(screen, R.id.back_main);
        // Going back to the main screen saves the record. Its sort is "general", and the whole
        // text is stored on the first of the two models.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ScanRecord saved = record(screen.scanRecord.getId());
        assertEquals("Renamed", saved.getTitle());
        assertEquals("general", saved.getSort());
        assertEquals(2, saved.getScanModels().size());
        assertEquals("page one\npage two", saved.getScanModels().get(0).getContentStr());
    }
}
