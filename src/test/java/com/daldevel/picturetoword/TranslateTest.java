/*
 * Drives TranslateActivity in two modes. In text mode a content extra is translated directly; in
 * scan mode an image from WordResultTest.page is recognised first and the result is then
 * translated. The server answers each line with itself, so the target equals the source lines,
 * each followed by a newline. recording wraps the screen's client so the language pair of every
 * request lands in sent, or signs with a wrong key to reach the error toast. Further tests cover
 * the three export formats, the record saved on completion, a blocked export folder, and the back
 * and failure dialogs of scan mode.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanRecord;
import app.util.dialog.ErrorDialog;
import app.util.dialog.ExportDialog;
import common.app.base.translate.TranslatorClient;

/** Translation: TranslateActivity in text and scan mode, and its signed requests to the translation server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateTest {
    /**
     * Application context from WordResultTest.begin, used for intents, the clipboard and cache
     * files.
     */
    private Context context;
    /** from/to of each request the screen's client sent. */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = WordResultTest.begin();
    }

    /** The screen's own client (same app id and key), noting the language codes it sends. */
    private TranslatorClient recording(TranslateActivity screen, String key) {
        // The subclass reuses the screen's appId and takes the key as a parameter. Passing the
        // screen's own secretKey keeps signatures valid, while any other string makes the server
        // reject them. Each request's pair is logged as from>to before delegating.
        return new TranslatorClient(screen.translator.appId, key) {
            @Override
            public String translate(String q, String from, String to) {
                // translate may run on a background thread while the test thread later reads sent,
                // so adds are synchronized.
                synchronized (sent) {
                    sent.add(from + ">" + to);
                }
                return super.translate(q, from, to);
            }
        };
    }

    private static String target(TranslateActivity screen) {
        return screen.tr_et_target.getText().toString();
    }

    @Test
    public void textModeTranslatesWithThePickedLanguages() {
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("content", "good morning\nsee you");
        TranslateActivity screen = TestApp.open(TranslateActivity.class, intent);
        // the stand-in answers each line with itself, through the signed request and the app's parsing
        TestApp.waitFor(() -> target(screen).equals("good morning\nsee you\n"));
        // Once the target reads each input line followed by a newline, the first translation has
        // finished and the default labels can be checked.
        assertEquals("中文", screen.tr_tv_source.getText().toString());
        assertEquals("英语", screen.tr_tv_target.getText().toString());
        // Swapping in the recorder only now keeps the first automatic request out of sent.
        screen.translator = recording(screen, screen.translator.secretKey);

        // target picker: 日语
        WordResultTest.click(screen, R.id.tr_rl_languages_target);
        // getChildAt picks a row of the language list; index 1 in the target list gives the label
        // asserted below.
        screen.ll_view.listView.getChildAt(1).performClick();
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("日语", screen.tr_tv_target.getText().toString());
        // source picker: 法语
        WordResultTest.click(screen, R.id.tr_rl_language_source);
        // Index 3 in the source list gives the source label asserted below.
        screen.ll_view.listView.getChildAt(3).performClick();
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("法语", screen.tr_tv_source.getText().toString());
        // swap languages: translated again the other way
        WordResultTest.click(screen, R.id.bt_language_swap);
        // The swap button exchanges the languages and translates again.
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("日语", screen.tr_tv_source.getText().toString());
        // Each language change sends a new request: the target pick gives zh>jp, the source pick
        // fra>jp and the swap jp>fra.
        assertEquals(List.of("zh>jp", "fra>jp", "jp>fra"), sent);
        assertEquals("good morning\nsee you\n", target(screen));

        // swap texts, then copy each side
        screen.tr_et_target.setText("target text");
        // The text swap moves target text to the source and the old source into the target, which
        // no longer has the trailing newline.
        WordResultTest.click(screen, R.id.tr_iv_swap);
        assertEquals("target text", screen.tr_et_source.getText().toString());
        assertEquals("good morning\nsee you", target(screen));
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        WordResultTest.click(screen, R.id.tr_iv_copy_source);
        assertEquals("target text", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // toast() reads ToastUtil's custom view when one is set, otherwise the plain toast text.
        assertEquals("复制原文成功", TestApp.toast());
        WordResultTest.click(screen, R.id.tr_iv_copy_target);
        assertEquals("good morning\nsee you", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // text mode leaves without saving
        screen.onBackPressed();
        // In text mode back finishes at once and stores no record.
        assertTrue(screen.isFinishing());
        assertEquals(0, DatabaseHelper.getInstance().getDao().loadAll().size());
    }

    @Test
    public void aWrongSignatureGetsTheApiErrorShown() {
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("content", "hello");
        TranslateActivity screen = TestApp.open(TranslateActivity.class, intent);
        TestApp.waitFor(() -> target(screen).equals("hello\n"));
        // A key that does not match the appId makes the next request fail its signature check.
        screen.translator = recording(screen, "not-the-key");
        WordResultTest.click(screen, R.id.bt_language_swap);
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        // The server's error message is shown in a toast and the target is cleared.
        assertEquals("翻译失败：Invalid Sign", TestApp.toast());
        assertEquals("", target(screen));
    }

    @Test
    public void scanModeRecognisesTranslatesExportsAndCompletes() throws Exception {
        // page renders a page with the given text and returns its file path for scan mode.
        String path = WordResultTest.page(context, "TRAVEL GUIDE");
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("filePath", path);
        intent.putExtra("isScan", true);
        TranslateActivity screen = TestApp.open(TranslateActivity.class, intent);
        TestApp.waitFor(() -> target(screen).contains("TRAVEL GUIDE"));
        assertTrue(screen.tr_et_source.getText().toString().contains("TRAVEL GUIDE"));

        // Export offers three choices. Choice 0 yields a docx read with POI, 1 a PDF whose first
        // page is read with iText, and 2 plain UTF-8 text. Each must contain the recognised words.
        WordResultTest.click(screen, R.id.bt_export);
        WordResultTest.choose(0);
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(WordResultTest.shared(screen)))) {
            assertTrue(new XWPFWordExtractor(doc).getText().contains("TRAVEL GUIDE"));
        }
        WordResultTest.click(screen, R.id.bt_export);
        WordResultTest.choose(1);
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(WordResultTest.shared(screen)), 1).contains("TRAVEL GUIDE"));
        WordResultTest.click(screen, R.id.bt_export);
        WordResultTest.choose(2);
        assertTrue(new String(WordResultTest.shared(screen), StandardCharsets.UTF_8).contains("TRAVEL GUIDE"));

        // Completing stores one translate record whose title starts with the scan prefix and which
        // holds the recognised text and the original image path, then starts MainActivity.
        WordResultTest.click(screen, R.id.bt_complete);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<ScanRecord> records = DatabaseHelper.getInstance().getDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("translate", records.get(0).getSort());
        assertTrue(records.get(0).getTitle().startsWith("拍照翻译 "));
        assertTrue(records.get(0).getScanModels().get(0).getContentStr().contains("TRAVEL GUIDE"));
        assertEquals(path, records.get(0).getScanModels().get(0).getFilePath());
    }

    @Test
    public void anExportThatCannotBeWrittenSaysSo() throws Exception {
        // blockPdfFolder keeps the PDF folder from being written, so choice 1 fails and a failure
        // toast follows once the loading dialog closes.
        WordResultTest.blockPdfFolder(context);
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("content", "hello");
        TranslateActivity screen = TestApp.open(TranslateActivity.class, intent);
        TestApp.waitFor(() -> target(screen).equals("hello\n"));
        WordResultTest.click(screen, R.id.bt_export);
        WordResultTest.choose(1);
        TestApp.waitFor(() -> !screen.loadingDialog.isShowing());
        assertEquals("导出失败，请重试", TestApp.toast());
    }

    @Test
    public void scanModeBackAsksAndFailureShowsTheRetakeDialog() throws Exception {
        Intent intent = new Intent(context, TranslateActivity.class);
        intent.putExtra("filePath", WordResultTest.page(context, "AGAIN"));
        intent.putExtra("isScan", true);
        TranslateActivity screen = TestApp.open(TranslateActivity.class, intent);
        TestApp.waitFor(() -> target(screen).contains("AGAIN"));
        // In scan mode back asks through an ExportDialog; its right button starts MainActivity
        // with type translate and camera set to true.
        screen.onBackPressed();
        ((ExportDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("translate", next.getStringExtra("type"));
        assertTrue(next.getBooleanExtra("camera", false));

        // Three bytes are not an image, so recognition fails. Reusing the intent keeps isScan, so
        // the error dialog's message starts with the recognition failure text.
        File bad = new File(context.getCacheDir(), "bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write(new byte[]{1, 2, 3});
        }
        intent.putExtra("filePath", bad.getAbsolutePath());
        TranslateActivity failed = TestApp.open(TranslateActivity.class, intent);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        ErrorDialog error = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.messageView.getText().toString().startsWith("识别失败"));
        // The left button finishes the failed screen.
        error.leftButton.performClick();
        assertTrue(failed.isFinishing());
    }
}
