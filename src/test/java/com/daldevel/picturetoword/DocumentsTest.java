/*
 * Exercises the documents list, Home's recent list and the recycle bin on records made by driving
 * Home's images-to-PDF flow in savePdf. savePdf answers the gallery request with PNG pages, then
 * waits until the record is stored and the PDF screen has started. Row views are reached by
 * forcing a measure and layout of each RecyclerView, and each click is followed by TestApp.idle so
 * that posted work runs. Stored state is checked through DocLoader.loadDocs, where false gives
 * live records and true gives archived ones. Export runs off the main thread, so tests wait on the
 * started chooser or on the loading dialog. crashAfterLeaving holds a worker on a monitor so that
 * a screen can be closed underneath it.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daldevel.picturetoword.Activity.DocActivity;
import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.MultiPdfActivity;
import com.daldevel.picturetoword.Activity.ReceylerActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.scan.core.db.DatabaseHelper;
import app.scan.core.db.DocLoader;
import app.scan.core.model.ScanRecord;
import app.util.dialog.ItemPopupMenu;
import app.util.dialog.LoadingDialog;
import app.util.dialog.RenameDialog;
import app.util.dialog.ShareDialog;
import app.util2.AppInfoHelper;

/** Documents list, Home's recent documents and the recycle bin, on records saved by Home's images->PDF path. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Application context, used for the files directory and to open shared content URIs.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void listsNewestFirstOnHomeAndDocsAndOpensByPdfSort() {
        TestApp.becomeVip();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Records of 1, 2, 3 and 4 pages are saved in that order, so the page-count label tells
        // the rows apart, and the newest has 4.
        for (int n = 1; n <= 4; n++) savePdf(main, n);

        // Home: the 3 newest
        RecyclerView recent = main.get().findViewById(R.id.doc_recyclerview);
        TestApp.idle();
        // Home shows three of the four records. Rows 0 and 2 are the 4- and 2-page records, so the
        // 1-page record is the one left out.
        assertEquals(3, recent.getAdapter().getItemCount());
        assertEquals("4张", rowText(recent, 0, R.id.tv_num));
        assertEquals("2张", rowText(recent, 2, R.id.tv_num));
        assertEquals(View.GONE, main.get().findViewById(R.id.iv_empty).getVisibility());
        row(recent, 0).performClick();
        // A row tap starts the PDF screen with that row's record, and 4 pages shows it opened the
        // newest.
        assertOpensPdf(shadowOf(main.get()).getNextStartedActivity(), 4);

        // Documents: all, newest first, same routing
        DocActivity docs = TestApp.open(DocActivity.class, new Intent());
        RecyclerView list = docs.findViewById(R.id.doc_recyclerview);
        TestApp.idle();
        // The list shows all four, with the oldest 1-page record at row 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("4张", rowText(list, 0, R.id.tv_num));
        assertEquals("1张", rowText(list, 3, R.id.tv_num));
        row(list, 3).performClick();
        assertOpensPdf(shadowOf(docs).getNextStartedActivity(), 1);

        docs.findViewById(R.id.left_btn).performClick();
        TestApp.idle(); // ButterKnife's click debouncing re-enables clicks from the main looper
        assertTrue(docs.isFinishing());
    }

    @Test
    public void editModeSelectionRenameAndArchive() {
        TestApp.becomeVip();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        savePdf(main, 1);
        savePdf(main, 2);
        DocActivity docs = TestApp.open(DocActivity.class, new Intent());
        RecyclerView list = docs.findViewById(R.id.doc_recyclerview);
        TextView edit = docs.findViewById(R.id.nav_right);
        TestApp.idle();

        // Edit mode relabels the toggle, shows the bottom bar and shows a check on each row.
        click(edit);
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, docs.findViewById(R.id.doc_bottom).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_check).getVisibility());
        // in edit mode a tap selects and opens nothing
        click(docs.findViewById(R.id.doc_rename));
        assertEquals("还没有选择文件", TestApp.toast());
        // In edit mode a row tap toggles that row's check and starts nothing, and a second tap
        // clears it.
        click(row(list, 0));
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertTrue(row(list, 0).findViewById(R.id.iv_check).isSelected());
        click(row(list, 0));
        assertFalse(row(list, 0).findViewById(R.id.iv_check).isSelected());

        // select all / none
        click(docs.findViewById(R.id.doc_all));
        assertTrue(row(list, 0).findViewById(R.id.iv_check).isSelected() && row(list, 1).findViewById(R.id.iv_check).isSelected());
        assertEquals(View.VISIBLE, docs.findViewById(R.id.doc_all1).getVisibility());
        click(docs.findViewById(R.id.doc_rename));
        assertEquals("只能选择一个文件进行重命名", TestApp.toast());
        click(docs.findViewById(R.id.doc_all1));
        assertFalse(row(list, 0).findViewById(R.id.iv_check).isSelected() || row(list, 1).findViewById(R.id.iv_check).isSelected());

        // rename the newest
        click(row(list, 0));
        click(docs.findViewById(R.id.doc_rename));
        // The rename dialog is the latest dialog. Its text is set directly and confirmed through
        // bt_ok.
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("我的合同");
        rename.findViewById(R.id.bt_ok).performClick();
        TestApp.idle();
        assertEquals("我的合同", rowText(list, 0, R.id.tv_title));
        // The renamed record is index 1 in loadDocs(false) but row 0 in the list, because the list
        // shows stored order reversed, newest first.
        assertEquals("我的合同", DocLoader.loadDocs(false).get(1).getTitle());

        // archive it: it leaves the list and goes to the recycle bin
        click(row(list, 0));
        // Delete in edit mode archives the record instead of erasing it. One record stays live,
        // and the renamed one becomes the only archived record.
        click(docs.findViewById(R.id.doc_delete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, DocLoader.loadDocs(false).size());
        assertEquals("我的合同", DocLoader.loadDocs(true).get(0).getTitle());

        // Leaving edit mode restores the toggle label and hides the bottom bar.
        click(edit);
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, docs.findViewById(R.id.doc_bottom).getVisibility());
    }

    @Test
    public void sharesTheSelectionInEachFormat() throws Exception {
        TestApp.becomeVip();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        savePdf(main, 2);
        DocActivity docs = TestApp.open(DocActivity.class, new Intent());
        TestApp.idle();
        click(docs.findViewById(R.id.nav_right));
        click(docs.findViewById(R.id.doc_all));

        // These are the expected MIME types and leading bytes for share options 0 to 3. Option 4
        // is checked separately below.
        String[] types = {"application/pdf", "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/plain"};
        String[] heads = {"%PDF", "%PDF", "PK", "\n\n\n"}; // no recognised text yet: only the page breaks
        // Each pass reopens the share dialog through share, for each of the five options.
        for (int i = 0; i < 5; i++) {
            Intent send = share(docs, i);
            if (i < 4) {
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals(types[i], send.getType());
                Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    byte[] head = new byte[4];
                    // Four bytes are enough for every head check. The two PDF options start with
                    // %PDF, docx starts with the zip PK, and text starts with newlines. ISO-8859-1
                    // maps each byte to one char.
                    in.read(head);
                    assertTrue(new String(head, "ISO-8859-1").startsWith(heads[i]));
                }
            } else {
                assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
                // Option 4 sends two URIs, one for each page of the two-page record.
                assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
            }
        }
    }

    @Test
    public void exportErrorClosesTheLoadingDialogAndMissingPageIsNotOpened() {
        TestApp.becomeVip();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScanRecord record = savePdf(main, 1);
        // The first page image is deleted, so opening and exporting this record both meet a
        // missing file.
        new File(record.getScanModels().get(0).getFilePath()).delete();
        DocActivity docs = TestApp.open(DocActivity.class, new Intent());
        RecyclerView list = docs.findViewById(R.id.doc_recyclerview);
        TestApp.idle();

        // Outside edit mode, a tap on a record with a missing page starts nothing and shows a
        // toast instead.
        click(row(list, 0));
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertEquals("图片资源已损坏", TestApp.toast());

        click(docs.findViewById(R.id.nav_right));
        click(row(list, 0));
        click(docs.findViewById(R.id.doc_share));
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        pick(dialog, 1); // image PDF of a missing page fails
        // Option 1 fails on the missing page, yet the loading dialog must still close, and no
        // chooser may start.
        LoadingDialog loading = findLoading(docs);
        TestApp.waitFor(() -> !loading.isShowing());
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertEquals("文件不存在，分享失败", TestApp.toast());
    }

    @Test
    public void workEndingAfterTheScreenClosedCrashesNothing() throws Exception {
        TestApp.becomeVip();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        savePdf(main, 1);
        ActivityController<DocActivity> screen = Robolectric.buildActivity(DocActivity.class).setup();
        TestApp.idle();
        click(screen.get().findViewById(R.id.nav_right));
        click(screen.get().findViewById(R.id.doc_all));
        click(screen.get().findViewById(R.id.doc_share));
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // the Txt export is held at its file name until the documents screen is gone
        assertNull(crashAfterLeaving(AppInfoHelper.class, "DocFragment", () -> pick(dialog, 3), () -> screen.pause().stop().destroy()));

        // Home's images->PDF is held at its database insert until the home screen is gone
        LocalMedia media = new LocalMedia();
        media.setPath(page("late").getAbsolutePath());
        Intent result = new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(Arrays.asList(media)));
        MainActivity home = main.get();
        // The gallery answer goes straight to the home fragment with request code 130 and
        // RESULT_OK, while DatabaseHelper is the held monitor.
        assertNull(crashAfterLeaving(DatabaseHelper.class, "HomeFragment",
                () -> home.homeFragment.onActivityResult(130, Activity.RESULT_OK, result), () -> main.pause().stop().destroy()));
        // The late insert still completes after Home is destroyed, leaving two live records.
        assertEquals(2, DocLoader.loadDocs(false).size());
    }

    @Test
    public void emptyListsAndNothingSelected() {
        // With no VIP and no records, Home shows iv_empty and hides tv_doc and tv_lisi.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_empty).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_doc).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.tv_lisi).getVisibility());

        DocActivity docs = TestApp.open(DocActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) docs.findViewById(R.id.doc_recyclerview)).getAdapter().getItemCount());
        click(docs.findViewById(R.id.nav_right));
        click(docs.findViewById(R.id.doc_share));
        assertEquals("还没有选择文件", TestApp.toast());
        // The toast is reset so the delete check sees a new toast and not the one left by share.
        ShadowToast.reset();
        click(docs.findViewById(R.id.doc_delete));
        assertEquals("还没有选择文件", TestApp.toast());
    }

    @Test
    public void recycleBinRestoresDeletesAndClears() {
        TestApp.becomeVip();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Records of 1, 2 and 3 pages are archived together, so the bin starts with three.
        for (int n = 1; n <= 3; n++) savePdf(main, n);
        DocActivity docs = TestApp.open(DocActivity.class, new Intent());
        TestApp.idle();
        click(docs.findViewById(R.id.nav_right));
        click(docs.findViewById(R.id.doc_all));
        click(docs.findViewById(R.id.doc_delete));
        assertEquals(0, DocLoader.loadDocs(false).size());

        ReceylerActivity bin = TestApp.open(ReceylerActivity.class, new Intent());
        RecyclerView list = bin.findViewById(R.id.doc_recyclerview);
        TestApp.idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // The bin also lists newest first, so row 0 holds 3 pages.
        assertEquals("3张", rowText(list, 0, R.id.tv_num));

        // restore the newest
        ItemPopupMenu menu = openMenu(list, 0);
        // In the bin's popup, bt_rename restores the record, and the 3-page record comes back as
        // the live one.
        menu.getContentView().findViewById(R.id.bt_rename).performClick();
        TestApp.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(3, DocLoader.loadDocs(false).get(0).getScanModels().size());

        // delete the next one for good, with its files
        ScanRecord doomed = DocLoader.loadDocs(true).get(1);
        // doomed is read before the delete. After the restore the bin holds the 1- and 2-page
        // records, and stored index 1 is the 2-page record shown at row 0.
        menu = openMenu(list, 0);
        menu.getContentView().findViewById(R.id.bt_delete).performClick();
        TestApp.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // A permanent delete removes the database row and the page image file.
        assertNull(DatabaseHelper.getInstance().getDao().load(doomed.getId()));
        assertFalse(new File(doomed.getScanModels().get(0).getFilePath()).exists());

        // Clear empties the bin and leaves the restored live record untouched.
        bin.findViewById(R.id.bt_clear).performClick();
        TestApp.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, DocLoader.loadDocs(true).size());
        assertEquals(1, DocLoader.loadDocs(false).size());
    }

    // --- steps ---

    /** Home's images->PDF: tap the button, the gallery answers with the pages; the record it saves. */
    private ScanRecord savePdf(ActivityController<MainActivity> home, int pages) {
        MainActivity main = home.get();
        // The count is taken before the save, so the wait below ends once exactly one new live
        // record exists.
        int before = DocLoader.loadDocs(false).size();
        // Earlier starts are dropped, so the next started activity is the gallery request.
        shadowOf(main).clearNextStartedActivities();
        TestApp.idle();
        try { // the gallery's own double-tap guard: its last tap is from another test's clock
            // The library's static last-click time is set to zero by reflection, so its guard lets
            // this tap through.
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        main.findViewById(R.id.tv_btn1).performClick();
        TestApp.idle();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertNotNull(gallery);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(page("page " + i).getAbsolutePath());
            picked.add(media);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("extra_result_media", picked);
        // The picked pages arrive as the activity result for the recorded gallery intent.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, result);
        // Saving runs off the main thread: the record appears first, and the PDF screen is started
        // after it.
        TestApp.waitFor(() -> DocLoader.loadDocs(false).size() == before + 1);
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MultiPdfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.pause().resume(); // back on Home
        List<ScanRecord> all = DocLoader.loadDocs(false);
        // The new record is the last one in stored order.
        return all.get(all.size() - 1);
    }

    private File page(String text) {
        // Pages are 400x300 PNGs. The nanoTime in each name keeps pages made one after another in
        // separate files.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(40);
        canvas.drawText(text, 20, 100, paint);
        File file = new File(app.getFilesDir(), "pick_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Checks the PDF screen's intent: the save flag is true, the record sits in the bundle model
     * under data, and the title extra equals the record's title.
     */
    private static void assertOpensPdf(Intent intent, int pages) {
        assertEquals(MultiPdfActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("save", false));
        ScanRecord record = (ScanRecord) intent.getBundleExtra("model").getSerializable("data");
        assertEquals(pages, record.getScanModels().size());
        assertEquals(record.getTitle(), intent.getStringExtra("title"));
    }

    private static View row(RecyclerView list, int position) {
        // Rows have views only after a measure and layout. The 4000-pixel height leaves room for
        // the few rows these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        TestApp.idle();
    }

    private static ItemPopupMenu openMenu(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_detail).performClick();
        TestApp.idle();
        // The popup menu is read as the application shadow's latest popup window.
        return (ItemPopupMenu) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Share the selection with option i; the intent inside the chooser it starts. */
    private Intent share(DocActivity docs, int option) {
        // Checks that the dialog offers five options, picks one, then waits for the chooser. The
        // chooser's wrapped intent is the share itself, and the loading dialog must be closed by
        // then.
        click(docs.findViewById(R.id.doc_share));
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.recyclerView.getAdapter().getItemCount());
        pick(dialog, option);
        TestApp.waitFor(() -> shadowOf(docs).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertFalse(findLoading(docs).isShowing());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void pick(ShareDialog dialog, int option) {
        row(dialog.recyclerView, option).performClick();
        TestApp.idle();
    }

    /** What the worker that start sets off throws when it goes on after leave: lock holds it until then. */
    private static Throwable crashAfterLeaving(Object lock, String worker, Runnable start, Runnable leave) throws InterruptedException {
        // One-element arrays let the lambdas record the held thread and what it throws.
        Thread[] held = new Thread[1];
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Only the held worker's uncaught throw is recorded. The earlier default handler is put
        // back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (t == held[0]) thrown[0] = e;
        });
        try {
            // While this thread owns lock, a worker that synchronizes on it stays BLOCKED. It is
            // found by that state and by the worker name in its stack.
            synchronized (lock) {
                start.run();
                TestApp.waitFor(() -> {
                    for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                        if (t.getKey().getState() == Thread.State.BLOCKED && Arrays.toString(t.getValue()).contains(worker)) held[0] = t.getKey();
                    }
                    return held[0] != null;
                });
                // The screen closes while the worker is still blocked. The worker resumes only
                // when this synchronized block releases the monitor.
                leave.run();
            }
            // Allows up to 30 seconds for the worker to finish and report any throw.
            held[0].join(30000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        return thrown[0];
    }

    /** The loading dialog the screen showed last. */
    private static LoadingDialog findLoading(DocActivity docs) {
        // Keeps the last LoadingDialog among the shown dialogs and fails if there is none.
        LoadingDialog loading = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) loading = (LoadingDialog) d;
        }
        assertNotNull(loading);
        return loading;
    }
}
