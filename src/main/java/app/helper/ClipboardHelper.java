/*
 * Both document builders create an XWPFDocument and add one paragraph per line or per image. They
 * then hand it to write, which picks the file name, saves the file and closes the document.
 */
package app.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.util2.AppInfoHelper;
import app.util2.StorageDirs;

import com.daldevel.picturetoword.MainApplication;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Copies text to the clipboard and writes Word (.docx) files with Apache POI, from text (one
 * paragraph a line) and from images (one image a page, fitted to the text width), into
 * <APP_FOLDER>/Word/<name>.docx. An empty name becomes a fresh file name.
 */
public class ClipboardHelper {

    /** Text width of an A4 page with POI's default margins, in points. */
    public static final double PAGE_TEXT_WIDTH_PT = 451;
    /**
     * Text height for the same page and margins; images are scaled to fit both limits.
     */
    public static final double PAGE_TEXT_HEIGHT_PT = 697;

    /** Puts text on the clipboard; true when done. */
    public static boolean copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and the result is false.
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static String createWordFile(String text, String name) throws IOException {
        XWPFDocument document = new XWPFDocument();
        // The -1 limit keeps trailing empty lines: "a\n\nb\n" gives four paragraphs, the second
        // and last empty; null text gives one empty paragraph.
        String[] lines = (text == null ? "" : text).split("\n", -1);
        for (String line : lines) {
            XWPFRun run = document.createParagraph().createRun();
            run.setFontFamily("宋体");
            run.setFontSize(12);
            run.setText(line);
        }
        return write(document, name);
    }

    public static String createWordFromImages(List<String> images) throws IOException {
        return createWordFromImages(images, null);
    }

    public static String createWordFromImages(List<String> images, String name) throws IOException {
        XWPFDocument document = new XWPFDocument();
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only decoding reads the size without loading pixels; a file that is not a
            // readable image leaves no positive size.
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            // One factor keeps the aspect ratio, treating pixels as points. For 1000×2000,
            // min(0.451, 0.3485) = 0.3485 gives 348.5×697 pt, and a 200×100 image is scaled up to
            // 451×225.5 pt.
            double scale = Math.min(PAGE_TEXT_WIDTH_PT / options.outWidth, PAGE_TEXT_HEIGHT_PT / options.outHeight);
            XWPFParagraph paragraph = document.createParagraph();
            XWPFRun run = paragraph.createRun();
            // Only a .png ending gives the PNG type; every other file is added as JPEG.
            int type = path.toLowerCase().endsWith(".png") ? Document.PICTURE_TYPE_PNG : Document.PICTURE_TYPE_JPEG;
            try (InputStream in = new FileInputStream(path)) {
                // Units.toEMU turns the point sizes into EMUs, 12700 per point.
                run.addPicture(in, type, new File(path).getName(),
                        Units.toEMU(options.outWidth * scale), Units.toEMU(options.outHeight * scale));
            } catch (InvalidFormatException e) {
                throw new IOException(e);
            }
            // No break follows the last image, so the document ends without a blank page.
            if (i < images.size() - 1) {
                run.addBreak(BreakType.PAGE);
            }
        }
        return write(document, name);
    }

    private static String write(XWPFDocument document, String name) throws IOException {
        // A null or empty name becomes a generated one.
        if (TextUtils.isEmpty(name)) {
            name = AppInfoHelper.createFileName();
        }
        File dir = StorageDirs.getOrCreateDir(MainApplication.getContext(), FileShareHelper.APP_FOLDER + "/Word");
        // A file of the same name is overwritten.
        File file = new File(dir, name + ".docx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.write(out);
        } finally {
            document.close();
        }
        return file.getAbsolutePath();
    }
}
