package app.helper;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Page event shared by the PDF writers in PdfFiles: every page keeps a MARGIN border on each side.
 * Images are fitted inside page size less 2·MARGIN by the callers; flowing text keeps to the same
 * border through the document margins set here.
 */
public class PdfMarginEvent extends PdfPageEventHelper {

    public static float MARGIN = 36f;

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        document.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        document.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
    }
}
