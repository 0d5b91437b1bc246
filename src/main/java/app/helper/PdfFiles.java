/*
 * Writes documents into the app's PDF and TXT folders and returns the path of each file written.
 * The image-based methods open an iText Document, attach a PdfMarginEvent to the writer, and place
 * each image on A4 coordinates. Each image is scaled and positioned absolutely, and closing the
 * document flushes the file. createPdfFromScanGroups uses findPaperTypeIndex and the
 * CertificateComposer template list to choose between a card layout and one page per image.
 * Separately, createWatermarkImage renders tiled text into a transparent A4-sized PNG in the
 * cache, and createEncryptedPdf re-stamps an existing PDF with a password.
 */
package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import app.util2.AppInfoHelper;
import app.util2.StorageDirs;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ScanModel;

import com.daldevel.picturetoword.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfFiles {

    /**
     * Copies the PDF at oldpath into the PDF folder as name plus "_sercet.pdf", with a generated
     * name when name is null or empty. The same password bytes serve as both user and owner
     * password, so passWord must not be null. Form fields are flattened into static content.
     */
    public static String createEncryptedPdf(String passWord,String oldpath, String name) throws IOException, DocumentException {
        String newPath;
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath = StorageDirs.getOrCreateDir(MainApplication.getContext(), FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        newPath=savePath+"/"+name+"_sercet.pdf";
        try {
            PdfReader reader=new PdfReader(oldpath);
            PdfStamper stamper=new PdfStamper(reader,new FileOutputStream(newPath));
            //权限：允许打印；AES 128 位加密
            stamper.setEncryption(passWord.getBytes(),
                    passWord.getBytes(),PdfWriter.ALLOW_PRINTING,PdfWriter.ENCRYPTION_AES_128);
            stamper.setFormFlattening(true);
            // The stamper is closed before the reader because closing the stamper writes the
            // output from the reader's content.
            stamper.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (DocumentException e) {
            e.printStackTrace();
            throw e;
        }
        // The path is returned only when the encrypted file was written; a failure reaches the
        // caller as the exception.
        return newPath;
    }


    /**
     * Returns the path of water.png in the cache dir. That file holds a transparent bitmap with
     * the A4 point size as pixels (595 by 842), tiled with msg. color must be a string
     * Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    public static String createWatermarkImage(Context context,String msg, String color, int textsize){
        Paint mPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(color));
        mPaint.setTextSize(textsize);
        Rect bounds = new Rect();//文字所占的尺寸
        mPaint.getTextBounds(msg, 0, msg.length(), bounds);

        Rectangle pageSize = PageSize.A4;
        int width=(int)pageSize.getWidth();
        int height=(int)pageSize.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#00000000"));

        Canvas canvas = new Canvas(bitmap);
        // Each tile is the text size plus fixed padding. For example, bounds of 200 by 30 give
        // intervals of 250 and 130, so columns = ceil(595/250) = 3 and rows = ceil(842/130) = 7.
        // That draws 21 copies, anchored from (0,0) to (500,780).
        int xInterval = bounds.width()+50;
        int yInterval = bounds.height()+100;
        int rowCount = (int)Math.ceil(1.0 * height / yInterval);
        int columnCount = (int)Math.ceil(1.0 * width / xInterval);
        // The clamps keep at least one tile; with the positive A4 size and the padded intervals,
        // the ceilings already reach 1.
        if(rowCount<1)rowCount=1;
        if(columnCount<1)columnCount=1;
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < columnCount; x++) {
                // The rotation is about the anchor of the current tile and is undone right after
                // drawing. Every copy gets the same slant, and the next tile starts from an
                // unrotated canvas.
                canvas.rotate(315, x * xInterval, y * yInterval);
                canvas.drawText(msg, x * xInterval, y * yInterval, mPaint);
                canvas.rotate(-315, x * xInterval, y * yInterval);
            }
        }
        canvas.save();
        canvas.restore();
        String savePath=context.getCacheDir().getAbsolutePath()+"/water.png";
        FileShareHelper.saveBitmap(bitmap,savePath);
        // The bitmap is freed once it has been written to the file; only the path leaves this
        // method.
        bitmap.recycle();
        return savePath;
    }

    /**
     * Scans the certificate templates in order and returns the index of the first whose type
     * equals the record's sort, or -1 when none matches. createPdfFromScanGroups treats -1 as a
     * plain scan. record.getSort() must not be null.
     */
    public static int findPaperTypeIndex(ScanRecord record){
        int paperIndex=-1;
        for (int j = 0; j < CertificateComposer.getCertificateTemplates().size(); j++) {
            if (record.getSort().equals(CertificateComposer.getCertificateTemplates().get(j).getType())) {
                paperIndex=j;
                break;
            }
        }
        return paperIndex;
    }
    /**
     * 图片生成pdf文档
     */
    public static String createPdfFromImages(List<String> images) throws IOException, DocumentException {
        String saveFile;
        String savePath= StorageDirs.getOrCreateDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        // The file name is "PDF" followed by a generated name, so repeated calls do not reuse one
        // fixed file.
        saveFile=savePath+"/PDF"+AppInfoHelper.createFileName()+".pdf";
        Document document=new Document();
        PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        // The page event is attached before document.open so it is in place from the first page.
        writer.setPageEvent(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < images.size(); i++) {
            // Each image gets its own page, in list order.
            document.newPage();
            String imagePath=images.get(i);
            Image img = Image.getInstance(imagePath);
            Rectangle pageSize = PageSize.A4;
            // Fits the image inside A4 minus PdfMarginEvent.MARGIN on every side, keeping its
            // aspect ratio, then centers it. For example, an image scaled to 500 by 400 lands at x
            // = (595-500)/2 = 47.5 and y = (842-400)/2 = 221.
            img.scaleToFit(pageSize.getWidth()-PdfMarginEvent.MARGIN*2,pageSize.getHeight()-PdfMarginEvent.MARGIN*2);
            img.setAbsolutePosition((pageSize.getWidth()-img.getScaledWidth())/2,(pageSize.getHeight()-img.getScaledHeight())/2);
            document.add(img);
        }
        document.close();
        return saveFile;
    }
    /**
     * 图片生成pdf文档
     */
    public static String createNamedPdfFromImages(List<String> images,String name) throws IOException, DocumentException {
        String saveFile;

        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath= StorageDirs.getOrCreateDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        // The layout is the same as createPdfFromImages, but the file is name.pdf.
        // FileOutputStream truncates any existing file of that name.
        saveFile=savePath+"/"+name+".pdf";
        Document document=new Document();
        PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.setPageEvent(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < images.size(); i++) {
            document.newPage();
            String imagePath=images.get(i);
            Image img = Image.getInstance(imagePath);
            Rectangle pageSize = PageSize.A4;
            img.scaleToFit(pageSize.getWidth()-PdfMarginEvent.MARGIN*2,pageSize.getHeight()-PdfMarginEvent.MARGIN*2);
            img.setAbsolutePosition((pageSize.getWidth()-img.getScaledWidth())/2,(pageSize.getHeight()-img.getScaledHeight())/2);
            document.add(img);
        }
        document.close();
        return saveFile;
    }

    /**
     * 图片生成pdf文档
     */
    public static String createPdfWithOverlays(List<String> images, List<String> overlays, String backimage, String mark,String name) throws IOException, DocumentException {
        String saveFile;
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath= StorageDirs.getOrCreateDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        saveFile=savePath+"/"+name+".pdf";
        Document document=new Document();
        PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.setPageEvent(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < images.size(); i++) {
            document.newPage();
            String imagePath=images.get(i);
            Image img = Image.getInstance(imagePath);
            Rectangle pageSize = PageSize.A4;
            // Unlike the margin layouts, the page image is fitted to the full A4 size and
            // centered.
            img.scaleToFit(pageSize.getWidth(),pageSize.getHeight());
            img.setAbsolutePosition((pageSize.getWidth()-img.getScaledWidth())/2,(pageSize.getHeight()-img.getScaledHeight())/2);
            document.add(img);

            // Overlays pair with images by index, and an image without a matching overlay gets
            // none. overlays must not be null, even when empty.
            if(overlays.size()!=0&&overlays.size()>i){
                img = Image.getInstance(overlays.get(i));
                img.scaleToFit(pageSize.getWidth(),pageSize.getHeight());
                img.setAbsolutePosition(0,0);
                document.add(img);
            }
            // When backimage is given, it is added to every page after the image and overlay,
            // pinned at the bottom-left corner. It is fitted with its aspect ratio kept, so a
            // non-A4 shape leaves part of the page uncovered.
            if(backimage!=null){
                img = Image.getInstance(backimage);
                img.scaleToFit(pageSize.getWidth(),pageSize.getHeight());
                img.setAbsolutePosition(0,0);
                document.add(img);
            }
        }
        document.close();
        return saveFile;
    }

    /**
     * Each record becomes either one card page, when its sort matches a template, or one page per
     * scan model.
     */
    public static String createPdfFromScanGroups(List<ScanRecord> records) throws IOException, DocumentException {
        String saveFile;
        String savePath= StorageDirs.getOrCreateDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        saveFile=savePath+"/"+AppInfoHelper.createFileName()+".pdf";
        Document document=new Document();
        PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.setPageEvent(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < records.size(); i++) {
            ScanRecord record=records.get(i);
            int paperIndex=findPaperTypeIndex(record);
            if(paperIndex!=-1){
                document.newPage();
                Image image;
                // With two or more models, only the first two are used. Each is forced to 243 by
                // 153 regardless of its aspect ratio, and the pair is stacked with a 100-point gap
                // and centered. On A4, x = (595-243)/2 = 176, the lower card sits at y =
                // (842-306-100)/2 = 218, and the upper card at 218+153+100 = 471.
                if(record.getScanModels().size()>1){
                    String curPath= record.getScanModels().get(0).getCurrentPath();
                    // The current path is preferred, falling back to the file path when it is
                    // null.
                    image = Image.getInstance(curPath!=null?record.getScanModels().get(0).getCurrentPath():record.getScanModels().get(0).getFilePath());
                    float width=243;
                    float height=153;
                    image.scaleAbsolute(width,height);
                    Rectangle pageSize = PageSize.A4;
                    image.setAbsolutePosition((pageSize.getWidth()-width)/2,(pageSize.getHeight()-height*2- 100)/2+height+ 100);
                    document.add(image);

                    curPath= record.getScanModels().get(1).getCurrentPath();
                    image = Image.getInstance(curPath!=null?record.getScanModels().get(1).getCurrentPath():record.getScanModels().get(1).getFilePath());
                    image.scaleAbsolute(width,height);
                    image.setAbsolutePosition((pageSize.getWidth()-width)/2,(pageSize.getHeight()-height*2- 100)/2);
                    document.add(image);
                }else {
                    // With a single model, the template's height becomes the image width and its
                    // width the image height. The image is placed in the upper slot given by the
                    // same formula. The model list must not be empty, or get(0) throws
                    // IndexOutOfBoundsException.
                    float width=CertificateComposer.getCertificateTemplates().get(paperIndex).getHeight();
                    float height=CertificateComposer.getCertificateTemplates().get(paperIndex).getWidth();
                    String curPath= record.getScanModels().get(0).getCurrentPath();
                    image = Image.getInstance(curPath!=null?record.getScanModels().get(0).getCurrentPath():record.getScanModels().get(0).getFilePath());
                    image.scaleAbsolute(width,height);
                    Rectangle pageSize = PageSize.A4;
                    image.setAbsolutePosition((pageSize.getWidth()-width)/2,(pageSize.getHeight()-height*2- 100)/2+height+ 100);
                    document.add(image);
                }
            }else {
                // For a record with no matching template, each model gets its own page, fitted to
                // the full A4 size and pinned at (0,0). An image whose shape differs from A4
                // leaves blank space at the top or right. An empty model list adds no page.
                Image image;
                for (int j = 0; j < record.getScanModels().size(); j++) {
                    document.newPage();
                    ScanModel model=record.getScanModels().get(j);
                    String imagePath=model.getCurrentPath()!=null?model.getCurrentPath():model.getFilePath();
                    image = Image.getInstance(imagePath);
                    Rectangle pageSize = PageSize.A4;
                    image.scaleToFit(pageSize.getWidth(),pageSize.getHeight());
                    image.setAbsolutePosition(0,0);
                    document.add(image);
                }
            }
        }
        document.close();
        return saveFile;
    }


    /**
     * 文本生成pdf
     */
    public static String createTextPdf(String text,String name) throws IOException, DocumentException {
        String saveFile;
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath= StorageDirs.getOrCreateDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        saveFile=savePath+"/"+name+".pdf";

        // STSong-Light with the UniGB-UCS2-H encoding is iText's CJK font mapping, used so Chinese
        // characters render. The whole text goes into one 16-point paragraph, which iText wraps
        // and breaks across pages.
        BaseFont baseFont = BaseFont
                .createFont("STSong-Light", "UniGB-UCS2-H",
                        false);
        Font fontblue = new Font(baseFont, 16, Font.NORMAL);
        Document document=new Document();
        PdfWriter writer=PdfWriter.getInstance(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.setPageEvent(pdfPageEventHelper);

        document.open();
        document.add(new Paragraph(text,fontblue));
        document.close();
        return saveFile;
    }

    /**
     * 文本写入文件生成txt
     */
    public static String saveTextFile(String text,String name) throws IOException {
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        // The file goes to the TXT folder, named after name or a generated name when name is null
        // or empty.
        File savePath= StorageDirs.getOrCreateDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/TXT");
        File file = new File(savePath.getAbsolutePath(),"/"+name+".txt");
        if(!file.exists())file.createNewFile();
        // FileOutputStream truncates the file, so an existing file's content is replaced rather
        // than appended to.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {//结束时关闭输出流
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(text.getBytes());//参数需要的是一个字节数组所以将String转化为字节数组
        }
        return file.getAbsolutePath();
    }

}
