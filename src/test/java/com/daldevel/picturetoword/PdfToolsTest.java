/*
 * Drives the PDF tools screen and the certificate export screen under Robolectric. It uses the
 * page, record, intent, click and share helpers from ScanDocsTest. Each test opens
 * MultiPdfActivity on the two-page "pdf" record built in setUp, or CertiPdfActivity on a card
 * page, and taps buttons and fills dialogs. It then reads the file handed to the share chooser
 * back with iText or Apache POI to check pages, drawn images, encryption and Word pictures. Rename
 * and back checks read the database afterwards. VIP-gated actions are tried both before and after
 * TestApp.becomeVip.
 */
package com.daldevel.picturetoword;

import static com.daldevel.picturetoword.ScanDocsTest.click;
import static com.daldevel.picturetoword.TestApp.drain;
import static com.daldevel.picturetoword.ScanDocsTest.next;
import static com.daldevel.picturetoword.ScanDocsTest.page;
import static com.daldevel.picturetoword.ScanDocsTest.record;
import static com.daldevel.picturetoword.ScanDocsTest.shared;
import static com.daldevel.picturetoword.ScanDocsTest.withRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.TextView;

import com.daldevel.picturetoword.Activity.CertiPdfActivity;
import com.daldevel.picturetoword.Activity.MultiPdfActivity;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.helper.PdfFiles;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanRecord;
import app.util.dialog.PasswordDialog;
import app.util.dialog.RenameDialog;
import app.util.dialog.SignatureDialog;
import app.util.dialog.VipDialog;
import app.util.dialog.WatermarkDialog;

/** PDF tools (MultiPdfActivity): signature, watermark, password, to Word, rename, share; CertiPdfActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfToolsTest {

    /**
     * Two 600x800 JPEG pages with black text, built again before each test in setUp.
     */
    ScanRecord pages;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // The title ends in a timestamp after the space; the rename test later expects the stored
        // time to come from it.
        pages = record("图片转PDF 2026-12-18_09:30:00", "pdf", page("p1", 600, 800, "Page one"), page("p2", 600, 800, "Page two"));
    }

    /** As Home's images→PDF and the saved `pdf` records open it. */
    MultiPdfActivity open(boolean save) {
        // The record travels as a Serializable inside the "model" bundle, the shape withRecord
        // gives every screen.
        Intent intent = withRecord(MultiPdfActivity.class, pages);
        intent.putExtra("title", pages.getTitle());
        // true is the stored-record path, where back writes the record; false is the single-scan
        // preview, which stores nothing, as renameAndBackSaveTheRecordOnlyWhenAsked checks.
        intent.putExtra("save", save);
        return TestApp.open(MultiPdfActivity.class, intent);
    }

    /**
     * Writes a 160x80 PNG filled with one colour and returns its path; PNG is lossless, so the
     * colour is exact until the PDF re-encodes it.
     */
    static String solid(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Every image drawn on the PDF page, decoded. */
    static List<Bitmap> images(PdfReader reader, int page) throws Exception {
        // Collects each image the page's content stream draws, decoded by BitmapFactory; text
        // callbacks do nothing.
        List<Bitmap> images = new ArrayList<>();
        new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
            public void renderImage(ImageRenderInfo info) {
                try {
                    byte[] bytes = info.getImage().getImageAsBytes();
                    images.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (Exception e) {
                    // RenderListener methods cannot throw checked exceptions, so a decode failure
                    // is rethrown unchecked and fails the test.
                    throw new RuntimeException(e);
                }
            }

            public void beginTextBlock() {
            }

            public void renderText(TextRenderInfo info) {
            }

            public void endTextBlock() {
            }
        });
        return images;
    }

    /** Whether some image has a pixel close to the colour. */
    static boolean shows(List<Bitmap> images, int color) {
        // Samples every second pixel both ways and needs each channel within 29 of the target.
        // Example: a JPEG-shifted red (250, 60, 40) matches 0xFF3B30 with differences 5, 1 and 8.
        for (Bitmap image : images)
            for (int y = 0; y < image.getHeight(); y += 2)
                for (int x = 0; x < image.getWidth(); x += 2) {
                    int p = image.getPixel(x, y);
                    if (Math.abs(Color.red(p) - Color.red(color)) < 30 && Math.abs(Color.green(p) - Color.green(color)) < 30
                            && Math.abs(Color.blue(p) - Color.blue(color)) < 30) return true;
                }
        return false;
    }

    @Test
    public void vipSharesPdfWithWatermarkAndSignaturesFromGalleryAndCamera() throws Exception {
        // With save true, the tools act on a stored record.
        MultiPdfActivity pdf = open(true);
        // Share before VIP starts only the VIP page and builds no PDF.
        click(pdf, R.id.tv_share);
        assertTrue(next(pdf).getComponent().getClassName().contains("Vip")); // the VIP page, nothing built

        TestApp.becomeVip();
        drain();
        click(pdf, R.id.tv_stamp);
        WatermarkDialog stamp = (WatermarkDialog) ShadowDialog.getLatestDialog();
        // The dialog's views are set directly and OK commits them: the watermark image is written
        // to a file and the same path is given to the page adapter, so preview and export use one
        // image.
        stamp.textView.setText("COPY");
        stamp.colorGroup.check(R.id.rd_red);
        stamp.sizeGroup.check(R.id.rb_3);
        stamp.findViewById(R.id.bt_ok).performClick();
        assertEquals(pdf.watermarkPath, pdf.adapter.watermarkPath);
        assertTrue(new File(pdf.watermarkPath).isFile());

        click(pdf, R.id.tv_signature);
        ((SignatureDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.add_photo).performClick();
        // The gallery picker is answered with one green PNG in PictureSelector's result format,
        // which becomes a sticker on the page shown.
        Intent gallery = next(pdf);
        LocalMedia picked = new LocalMedia();
        picked.setPath(solid("sign", Color.rgb(0, 160, 0)));
        shadowOf(pdf).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));

        // Camera permission is granted first, so the dialog's camera button leads to the capture
        // intent checked next.
        shadowOf(pdf.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(pdf, R.id.tv_signature);
        ((SignatureDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.add_camera).performClick();
        Intent camera = next(pdf);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The camera result carries a Bitmap in the "data" extra, as ACTION_IMAGE_CAPTURE returns
        // a thumbnail when no output URI is given.
        shadowOf(pdf).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestApp.idle();
        // Both signatures sit on the first page's sticker view, one from the gallery and one from
        // the camera.
        assertEquals(2, pdf.adapter.getStickerViews().get(0).getStickerCount());

        click(pdf, R.id.tv_share);
        PdfReader reader = new PdfReader(new FileInputStream(shared(next(pdf), ".pdf")));
        assertEquals(2, reader.getNumberOfPages()); // one page per image
        // Colours are checked in the decoded images each page draws, so the watermark and stickers
        // must be flattened into those images.
        List<Bitmap> first = images(reader, 1), second = images(reader, 2);
        assertTrue(shows(first, Color.rgb(0xFF, 0x3B, 0x30))); // red watermark
        assertTrue(shows(first, Color.rgb(0, 160, 0)));        // gallery signature
        assertTrue(shows(first, Color.BLUE));                  // camera signature
        assertTrue(shows(second, Color.rgb(0xFF, 0x3B, 0x30)));
        // The camera signature was added while page one was shown, so page two has the watermark
        // only.
        assertFalse(shows(second, Color.BLUE));                // signatures stay on their page
    }

    @Test
    public void passwordProtectsTheSharedPdfAndWordHoldsThePages() throws Exception {
        // VIP is set before opening, so encrypt, share and Word export are not gated.
        TestApp.becomeVip();
        drain();
        // The preview path (save false) still encrypts and exports.
        MultiPdfActivity pdf = open(false);
        click(pdf, R.id.tv_encrypt);
        PasswordDialog lock = (PasswordDialog) ShadowDialog.getLatestDialog();
        lock.passwordView.setText("4321");
        lock.findViewById(R.id.bt_ok).performClick();

        click(pdf, R.id.tv_share);
        byte[] bytes = Files.readAllBytes(shared(next(pdf), ".pdf").toPath());
        try {
            // Opening without the password must throw BadPasswordException; any other exception
            // also fails the test, since only that type is caught.
            new PdfReader(bytes);
            fail("opened without the password");
        } catch (BadPasswordException expected) {
        }
        // With the user password the two pages open, and the crypto mode must be AES 128.
        PdfReader reader = new PdfReader(bytes, "4321".getBytes());
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(PdfWriter.ENCRYPTION_AES_128, reader.getCryptoMode());

        // Word export after encryption still holds one picture per page.
        click(pdf, R.id.tv_form2word);
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(shared(next(pdf), ".docx")))) {
            assertEquals(2, doc.getAllPictures().size());
        }
    }

    @Test
    public void encryptingAMissingPdfFailsInsteadOfGivingItsPath() throws Exception {
        // gone.pdf is never written.
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.pdf");
        try {
            // The call must throw for a source that does not exist; returning normally is the
            // failure.
            PdfFiles.createEncryptedPdf("4321", missing.getAbsolutePath(), "gone");
            fail("a path was given for a PDF that was not written");
        } catch (Exception expected) {
        }
    }

    @Test
    public void renameAndBackSaveTheRecordOnlyWhenAsked() throws Exception {
        // The record is stored first so back has a row to update; the count must stay at one
        // afterwards.
        DatabaseHelper.getInstance().getDao().insert(pages);
        MultiPdfActivity pdf = open(true); // rename is free
        click(pdf, R.id.bt_rename);
        RenameDialog rename = (RenameDialog) ShadowDialog.getLatestDialog();
        assertEquals(pages.getTitle(), rename.editText.getText().toString());
        rename.editText.setText("");
        rename.findViewById(R.id.bt_ok).performClick(); // an empty name changes nothing
        click(pdf, R.id.bt_rename);
        rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("发票");
        rename.findViewById(R.id.bt_ok).performClick();
        assertEquals("发票", ((TextView) pdf.findViewById(R.id.nav_title)).getText().toString());

        // Back with save true finishes the screen and updates the stored row in place.
        click(pdf, R.id.bt_back);
        assertTrue(pdf.isFinishing());
        List<ScanRecord> records = DatabaseHelper.getInstance().getDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("发票", records.get(0).getTitle());
        // The time field is parsed from the title's timestamp, with the underscore becoming a
        // space, and it survives the rename.
        assertEquals("2026-12-18 09:30:00", records.get(0).getTime());

        MultiPdfActivity preview = open(false); // a preview (single scan result) saves nothing
        click(preview, R.id.bt_rename);
        rename = (RenameDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("别的");
        rename.findViewById(R.id.bt_ok).performClick();
        // Back from the preview leaves the stored title as the first rename set it.
        preview.onBackPressed();
        assertEquals("发票", DatabaseHelper.getInstance().getDao().loadAll().get(0).getTitle());
    }

    @Test
    public void certificatePageExportsAsOnePagePdfOrImageForVip() throws Exception {
        // A card record with a single 600x840 page.
        Intent intent = withRecord(CertiPdfActivity.class, record("身份证 2026-12-18_08:00:00", "card", page("card", 600, 840, "ID")));
        intent.putExtra("title", "身份证");
        intent.putExtra("filePath", page("composed", 595, 842, "Card page")); // as CertificateActivity's save passes it
        intent.putExtra("sort", 0);
        CertiPdfActivity certi = TestApp.open(CertiPdfActivity.class, intent);
        // Before VIP, PDF export shows the VIP dialog instead of sharing.
        click(certi, R.id.certi_pdf);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);

        TestApp.becomeVip();
        drain();
        click(certi, R.id.certi_pdf);
        // One composed certificate page gives a one-page PDF.
        PdfReader reader = new PdfReader(new FileInputStream(shared(next(certi), ".pdf")));
        assertEquals(1, reader.getNumberOfPages());
        click(certi, R.id.certi_image_share);
        // Image share sends a JPEG: the chooser's inner intent is typed image/jpeg.
        assertEquals("image/jpeg", ((Intent) next(certi).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
