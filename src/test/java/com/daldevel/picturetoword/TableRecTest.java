/*
 * Exercises TableRecActivity from image to saved spreadsheet. A 2x2 grid with one word per cell is
 * drawn and saved as a PNG, the screen is opened on it with type excel, and the test waits until
 * recognition fills the record. It then inspects the written xlsx, the database record, the tab
 * switch, VIP-gated export, rename and home. Other tests open the screen on a record passed in a
 * bundle to check back navigation and a rename onto a title already used by another file, and feed
 * a text file named .png to reach the error dialog. sheet() reads the first worksheet XML out of
 * the xlsx zip so row and cell order can be matched.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;

import app.helper.AppPrefs;
import app.util.dialog.ExportDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.helper.FileShareHelper;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.util.dialog.ErrorDialog;
import app.util.dialog.RenameDialog;
import app.util.dialog.VipDialog;
import app.util2.StorageDirs;

/** Table recognition: TableRecActivity with the cloud SDK against the table-OCR server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableRecTest {
    /**
     * Application context returned by WordResultTest.begin, used for cache files, intents and the
     * app's storage folders.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = WordResultTest.begin();
    }

    /** A 2x2 table drawn with grid lines, one word a cell. */
    private String table(String a, String b, String c, String d) throws IOException {
        // Horizontal lines at y 20, 200 and 380 and vertical lines at x 20, 600 and 1180 split the
        // 1200x400 canvas into two rows of 180 px and two columns of 580 px.
        Bitmap bitmap = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint line = new Paint();
        line.setColor(Color.BLACK);
        line.setStrokeWidth(3);
        for (int y : new int[]{20, 200, 380}) canvas.drawLine(20, y, 1180, y, line);
        for (int x : new int[]{20, 600, 1180}) canvas.drawLine(x, 20, x, 380, line);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(64);
        text.setTypeface(Typeface.SANS_SERIF);
        // Baselines at y 135 and 315 fall inside the upper and lower rows, and x 80 and 660 inside
        // the left and right columns, so a is row 1 column 1, b row 1 column 2, c row 2 column 1
        // and d row 2 column 2.
        canvas.drawText(a, 80, 135, text);
        canvas.drawText(b, 660, 135, text);
        canvas.drawText(c, 80, 315, text);
        canvas.drawText(d, 660, 315, text);
        // nanoTime in the name keeps files from separate calls in one run distinct.
        File file = new File(context.getCacheDir(), "table" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static String sheet(String xlsx) throws IOException {
        try (ZipFile zip = new ZipFile(xlsx)) {
            // A missing entry makes getEntry return null, and getInputStream then throws, failing
            // the test.
            ZipEntry entry = zip.getEntry("xl/worksheets/sheet1.xml");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            zip.getInputStream(entry).transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private TableRecActivity recognise(String path) {
        Intent intent = new Intent(context, TableRecActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("type", "excel");
        TableRecActivity screen = TestApp.open(TableRecActivity.class, intent);
        // Recognition finishes off the main thread; waitFor pumps the main looper until record is
        // set and fails after 30 s.
        TestApp.waitFor(() -> screen.record != null);
        return screen;
    }

    private static String excelDir(Context context) {
        return StorageDirs.getOrCreateDir(context, FileShareHelper.APP_FOLDER + "/Excel").getAbsolutePath();
    }

    @Test
    public void aDrawnTableComesBackAsASavedXlsx() throws Exception {
        // The free use must still be unspent before recognition; the matching assertion after
        // recognition shows this run used it up.
        assertTrue(AppPrefs.isFirstOpenOnce(context)); // CropActivity's free use
        TableRecActivity screen = recognise(table("APPLE", "BANANA", "CHERRY", "LEMON"));
        assertTrue(screen.title.startsWith("表格识别 "));
        // The file goes into the app's Excel folder, named after the screen title plus .xlsx.
        assertEquals(excelDir(context) + "/" + screen.title + ".xlsx", screen.excelPath);
        String cells = sheet(screen.excelPath);
        // The regex needs APPLE before BANANA in row 1, and row 2 directly after it with CHERRY
        // before LEMON, so it checks both the row split and the cell order; the sheet XML is the
        // failure message.
        assertTrue(cells, cells.matches(".*<row r=\"1\">.*APPLE.*BANANA.*</row><row r=\"2\">.*CHERRY.*LEMON.*"));
        assertEquals(View.VISIBLE, screen.sp_rl.getVisibility());
        assertEquals(screen.title, screen.wenjian_text.getText().toString());
        assertFalse(AppPrefs.isFirstOpenOnce(context)); // spent
        // The first stored record is the one this recognition saved, with sort excel and the xlsx
        // as its model's current path.
        ScanRecord saved = DatabaseHelper.getInstance().getDao().loadAll().get(0);
        assertEquals("excel", saved.getSort());
        assertEquals(screen.title, saved.getTitle());
        assertEquals(screen.excelPath, saved.getScanModels().get(0).getCurrentPath());

        // image tab, then table tab
        WordResultTest.click(screen, R.id.bt_image);
        // The image tab hides the table view sp_rl and shows result_scrollview; the table tab
        // brings sp_rl back.
        assertEquals(View.GONE, screen.sp_rl.getVisibility());
        assertEquals(View.VISIBLE, screen.result_scrollview.getVisibility());
        WordResultTest.click(screen, R.id.bt_table);
        assertEquals(View.VISIBLE, screen.sp_rl.getVisibility());

        // export is for VIP only
        WordResultTest.click(screen, R.id.export);
        // Without VIP, export only shows VipDialog and starts nothing, as the null next intent
        // confirms.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // becomeVip pays on the VIP page, which may start other screens; drain clears them so
        // later started-activity checks see only this screen's.
        TestApp.becomeVip();
        TestApp.drain();
        WordResultTest.click(screen, R.id.export);
        assertTrue(sheet(screen.excelPath).length() > 0);
        // shared returns the bytes handed to the share intent; a length equal to the xlsx on disk
        // ties the export to the saved file.
        assertEquals(new File(screen.excelPath).length(), WordResultTest.shared(screen).length);

        // rename moves the file and renames the record
        String old = screen.excelPath;
        WordResultTest.click(screen, R.id.title_edit);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("Fruit");
        rename.findViewById(R.id.bt_ok).performClick();
        // The new title becomes the file name in the same folder, and the old path no longer
        // exists, so the file was moved rather than copied.
        assertEquals(excelDir(context) + "/Fruit.xlsx", screen.excelPath);
        assertFalse(new File(old).exists());
        assertTrue(sheet(screen.excelPath).contains("CHERRY"));
        // detachAll drops the DAO's cached entities, so loadAll reads the renamed title from the
        // database and not from objects still in memory.
        DatabaseHelper.getInstance().getDao().detachAll();
        List<ScanRecord> records = DatabaseHelper.getInstance().getDao().loadAll();
        // A single record shows that the rename updated the existing record rather than inserting
        // another.
        assertEquals(1, records.size());
        assertEquals("Fruit", records.get(0).getTitle());
        assertEquals(screen.excelPath, records.get(0).getScanModels().get(0).getCurrentPath());

        WordResultTest.click(screen, R.id.home);
        // Home starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedRecordOpensAndBackKeepsIt() {
        // A record built by hand and inserted lets the screen open in edit mode on an existing
        // xlsx path, with no recognition run.
        ScanRecord rec = new ScanRecord();
        rec.setSort("excel");
        rec.setTitle("表格识别 2022-03-04_05:06:07");
        List<ScanModel> models = new ArrayList<>();
        ScanModel m = new ScanModel();
        m.setFilePath("/t.png");
        m.setCurrentPath(excelDir(context) + "/old.xlsx");
        models.add(m);
        rec.setScanModels(models);
        DatabaseHelper.getInstance().getDao().insert(rec);
        Intent intent = new Intent(context, TableRecActivity.class);
        Bundle b = new Bundle();
        // The record travels as a Serializable under key data inside the model bundle, and isEdit
        // is set to true.
        b.putSerializable("data", rec);
        intent.putExtra("model", b);
        intent.putExtra("isEdit", true);
        TableRecActivity screen = TestApp.open(TableRecActivity.class, intent);
        assertEquals("表格识别 2022-03-04_05:06:07", screen.navTitle.getText().toString());
        assertEquals("表格识别 2022-03-04_05:06:07", screen.wenjian_text.getText().toString());
        assertEquals(excelDir(context) + "/old.xlsx", screen.excelPath);

        // Back finishes the screen, starts MainActivity and saves the record it was opened with.
        WordResultTest.click(screen, R.id.back);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        DatabaseHelper.getInstance().getDao().detachAll();
        ScanRecord saved = DatabaseHelper.getInstance().getDao().load(rec.getId());
        // The stored time is taken from the title's timestamp, with its underscore replaced by a
        // space.
        assertEquals("2022-03-04 05:06:07", saved.getTime());
        assertEquals("excel", saved.getSort());
        // Still one record, so back saved onto the inserted one instead of adding a copy.
        assertEquals(1, DatabaseHelper.getInstance().getDao().loadAll().size());
    }

    @Test
    public void renamingToATitleInUseKeepsTheOtherFile() throws Exception {
        // Two files with distinct contents show which one survives when a rename collides with an
        // existing name.
        File mine = new File(excelDir(context), "mine.xlsx");
        File theirs = new File(excelDir(context), "theirs.xlsx");
        Files.write(mine.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        Files.write(theirs.toPath(), "theirs".getBytes(StandardCharsets.UTF_8));
        ScanRecord rec = new ScanRecord();
        rec.setTitle("mine");
        ScanModel m = new ScanModel();
        m.setCurrentPath(mine.getAbsolutePath());
        rec.setScanModels(new ArrayList<>(List.of(m)));
        Bundle b = new Bundle();
        b.putSerializable("data", rec);
        // Nothing is inserted here; the screen takes its title and path only from the bundle.
        TableRecActivity screen = TestApp.open(TableRecActivity.class,
                new Intent(context, TableRecActivity.class).putExtra("model", b).putExtra("isEdit", true));

        WordResultTest.click(screen, R.id.title_edit);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("theirs");
        rename.findViewById(R.id.bt_ok).performClick();
        // theirs.xlsx keeps its own text and the screen's new path still holds mine, so the rename
        // chose another file name instead of overwriting.
        assertEquals("theirs", Files.readString(theirs.toPath()));
        assertEquals("mine", Files.readString(Paths.get(screen.excelPath)));
    }

    @Test
    public void aFailedRecognitionOffersRetake() throws Exception {
        // Plain text under a .png name cannot be read as an image, so recognition fails and the
        // screen takes its error path.
        File bad = new File(context.getCacheDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("no picture".getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(context, TableRecActivity.class);
        intent.putExtra("filePath", bad.getAbsolutePath());
        intent.putExtra("type", "excel");
        TableRecActivity screen = TestApp.open(TableRecActivity.class, intent);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        ErrorDialog error = (ErrorDialog) ShadowDialog.getLatestDialog();
        // On failure the loading dialog is closed and no record is written.
        assertEquals("网络错误，请重试！", error.messageView.getText().toString());
        assertFalse(screen.loadingDialog.isShowing());
        assertEquals(0, DatabaseHelper.getInstance().getDao().loadAll().size());
        // back before a result asks first
        screen.onBackPressed();
        // Back before any result shows an ExportDialog instead of leaving; the error dialog's left
        // button then finishes the screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExportDialog);
        error.leftButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
