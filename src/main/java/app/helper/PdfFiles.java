package app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import c.h.b.a1.b4;
import c.h.b.a1.m4;
import c.h.b.a1.r3;
import c.h.b.h0;
import c.h.b.i0;
import c.h.b.k0;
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

    public static String createEncryptedPdf(String passWord,String oldpath, String name) {
        String newPath;
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath = StorageDirs.getDir(MainApplication.getContext(), FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        // The suffix keeps the output name apart from the unprotected file of the same name.
        newPath=savePath+"/"+name+"_sercet.pdf";
        try {
            r3 reader=new r3(oldpath);
            b4 stamper=new b4(reader,new FileOutputStream(newPath));
            //权限：允许打印
            stamper.c(passWord.getBytes(),
                    passWord.getBytes(),2052,false);
            stamper.d(true);
            stamper.a();
            reader.k();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (c.h.b.l e) {
            e.printStackTrace();
        }
        // The path is returned even when an exception was caught, so the file at that path may be
        // missing or incomplete.
        return newPath;
    }


    public static String createWatermarkImage(Context context,String msg, String color, int textsize){
        Paint mPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(color));
        mPaint.setTextSize(textsize);
        Rect bounds = new Rect();//文字所占的尺寸
        mPaint.getTextBounds(msg, 0, msg.length(), bounds);

        k0 pageSize = h0.k;
        int width=(int)pageSize.y();
        int height=(int)pageSize.p();
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        // A fully transparent background means only the text shows when the image is laid over a
        // page.
        bitmap.eraseColor(Color.parseColor("#00000000"));

        Canvas canvas = new Canvas(bitmap);
        // Gaps of 50 across and 100 down are added to the measured text size. For example, text
        // 200 wide gives a 250 step, so a page 600 wide gets ceil(2.4) = 3 labels per line.
        int xInterval = bounds.width()+50;
        int yInterval = bounds.height()+100;
        // Number of lines of text down the page, rounded up so that the last partial line is still
        // drawn. For example, a height of 800 with a yInterval of 130 gives ceil(6.15) = 7.
        int columCount = (int)Math.ceil((double) 1.0 * height / yInterval);
        int rowCount = (int)Math.ceil((double) 1.0 * width / xInterval);
        // Keeps at least one text position when an interval is larger than the page.
        if(columCount<1)columCount=1;
        if(rowCount<1)rowCount=1;
        for (int y = 0; y < columCount; y++) {
            for (int x = 0; x < rowCount; x++) {
                // Each label is turned about its own anchor point and the turn is undone straight
                // away, so the next position is measured on the unrotated canvas.
                canvas.rotate(315, x * xInterval, y * yInterval);
                canvas.drawText(msg, x * xInterval, y * yInterval, mPaint);
                canvas.rotate(-315, x * xInterval, y * yInterval);
            }
        }
        canvas.save();
        canvas.restore();
        // The same cache file name is used on every call, so each new watermark overwrites the
        // previous one.
        String savePath=context.getCacheDir().getAbsolutePath()+"/water.png";
        FileShareHelper.saveBitmap(bitmap,savePath);
        // The bitmap is recycled only after it has been saved, and it must not be used after this
        // call.
        bitmap.recycle();
        return savePath;
    }

    /**
     * Returns the index of the first template whose type equals the record's sort, or -1 when none
     * matches. A null sort throws.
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
    public static String createPdfFromImages(List<String> images) throws IOException, c.h.b.l {
        String saveFile;
        String savePath= StorageDirs.getDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        // The file name has no caller-supplied part, so every call creates a new file.
        saveFile=savePath+"/PDF"+AppInfoHelper.createFileName()+".pdf";
        c.h.b.k document=new c.h.b.k();
        m4 writer=m4.k0(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.Q0(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < images.size(); i++) {
            document.a();
            String imagePath=images.get(i);
            c.h.b.s img = c.h.b.s.h0(imagePath);
            k0 pageSize = h0.k;
            // The image is fitted inside the page less a MARGIN border on every side and then
            // centred using its scaled size.
            img.R0(pageSize.y()-PdfMarginEvent.MARGIN*2,pageSize.p()-PdfMarginEvent.MARGIN*2);
            img.T0((pageSize.y()-img.r0())/2,(pageSize.p()-img.q0())/2);
            document.b(img);
        }
        document.close();
        return saveFile;
    }
    /**
     * 图片生成pdf文档
     */
    public static String createNamedPdfFromImages(List<String> images,String name) throws IOException, c.h.b.l {
        String saveFile;

        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath= StorageDirs.getDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        // A file that already has the same name is overwritten.
        saveFile=savePath+"/"+name+".pdf";
        c.h.b.k document=new c.h.b.k();
        m4 writer=m4.k0(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.Q0(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < images.size(); i++) {
            document.a();
            String imagePath=images.get(i);
            c.h.b.s img = c.h.b.s.h0(imagePath);
            k0 pageSize = h0.k;
            img.R0(pageSize.y()-PdfMarginEvent.MARGIN*2,pageSize.p()-PdfMarginEvent.MARGIN*2);
            img.T0((pageSize.y()-img.r0())/2,(pageSize.p()-img.q0())/2);
            document.b(img);
        }
        document.close();
        return saveFile;
    }

    /**
     * 图片生成pdf文档
     */
    public static String createPdfWithOverlays(List<String> images, List<String> overlays, String backimage, String mark,String name) throws IOException, c.h.b.l {
        String saveFile;
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath= StorageDirs.getDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        saveFile=savePath+"/"+name+".pdf";
        c.h.b.k document=new c.h.b.k();
        m4 writer=m4.k0(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.Q0(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < images.size(); i++) {
            document.a();
            String imagePath=images.get(i);
            c.h.b.s img = c.h.b.s.h0(imagePath);
            k0 pageSize = h0.k;
            // Base images fill the whole page with no margin, unlike the other image-to-PDF
            // methods.
            img.R0(pageSize.y(),pageSize.p());
            img.T0((pageSize.y()-img.r0())/2,(pageSize.p()-img.q0())/2);
            document.b(img);

            // An overlay is drawn only when one exists at the same index, so a shorter overlay
            // list leaves the later pages without one.
            if(overlays.size()!=0&&overlays.size()>i){
                img = c.h.b.s.h0(overlays.get(i));
                img.R0(pageSize.y(),pageSize.p());
                img.T0(0,0);
                document.b(img);
            }
            // The same back image is added to every page after that page's overlay.
            if(backimage!=null){
                img = c.h.b.s.h0(backimage);
                img.R0(pageSize.y(),pageSize.p());
                img.T0(0,0);
                document.b(img);
            }
        }
        document.close();
        return saveFile;
    }

    public static String createPdfFromScanGroups(List<ScanRecord> records) throws IOException, c.h.b.l {
        String saveFile;
        String savePath= StorageDirs.getDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        saveFile=savePath+"/"+AppInfoHelper.createFileName()+".pdf";
        c.h.b.k document=new c.h.b.k();
        m4 writer=m4.k0(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.Q0(pdfPageEventHelper);

        document.open();
        for (int i = 0; i < records.size(); i++) {
            ScanRecord record=records.get(i);
            int paperIndex=findPaperTypeIndex(record);
            // Records whose sort matches no template get one full-page image per scan model
            // instead of the card layout.
            if(paperIndex!=-1){
                document.a();
                c.h.b.s image;
                // Only the first two scan models are drawn, even when a record has more than two.
                if(record.getScanModels().size()>1){
                    // getCurrentPath is used when it is set; otherwise the original file path is
                    // used.
                    String curPath= record.getScanModels().get(0).getCurrentPath();
                    image = c.h.b.s.h0(curPath!=null?record.getScanModels().get(0).getCurrentPath():record.getScanModels().get(0).getFilePath());
                    float width=243;
                    float height=153;
                    image.O0(width,height);
                    k0 pageSize = h0.k;
                    // The first image sits above the page centre and the second below it, with a
                    // 100-unit gap between them. With height 153, the lower image starts at
                    // (pageHeight - 406) / 2 and the upper one 253 units higher.
                    image.T0((pageSize.y()-width)/2,(pageSize.p()-height*2- 100)/2+height+ 100);
                    document.b(image);

                    curPath= record.getScanModels().get(1).getCurrentPath();
                    image = c.h.b.s.h0(curPath!=null?record.getScanModels().get(1).getCurrentPath():record.getScanModels().get(1).getFilePath());
                    image.O0(width,height);
                    image.T0((pageSize.y()-width)/2,(pageSize.p()-height*2- 100)/2);
                    document.b(image);
                }else {
                    // Width and height are taken crosswise from the template (width from
                    // getHeight, height from getWidth), so the single image is placed with the
                    // template's sides swapped.
                    float width=CertificateComposer.getCertificateTemplates().get(paperIndex).getHeight();
                    float height=CertificateComposer.getCertificateTemplates().get(paperIndex).getWidth();
                    String curPath= record.getScanModels().get(0).getCurrentPath();
                    image = c.h.b.s.h0(curPath!=null?record.getScanModels().get(0).getCurrentPath():record.getScanModels().get(0).getFilePath());
                    image.O0(width,height);
                    k0 pageSize = h0.k;
                    // This uses the same offset as the upper image of a two-sided card, so a
                    // single image sits where a front side would, not at the page centre.
                    image.T0((pageSize.y()-width)/2,(pageSize.p()-height*2- 100)/2+height+ 100);
                    document.b(image);
                }
            }else {
                c.h.b.s image;
                for (int j = 0; j < record.getScanModels().size(); j++) {
                    document.a();
                    ScanModel model=record.getScanModels().get(j);
                    String imagePath=model.getCurrentPath()!=null?model.getCurrentPath():model.getFilePath();
                    image = c.h.b.s.h0(imagePath);
                    k0 pageSize = h0.k;
                    image.R0(pageSize.y(),pageSize.p());
                    image.T0(0,0);
                    document.b(image);
                }
            }
        }
        document.close();
        return saveFile;
    }


    /**
     * 文本生成pdf
     */
    public static String createTextPdf(String text,String name) throws IOException, c.h.b.l {
        String saveFile;
        if (TextUtils.isEmpty(name)) {
            name= AppInfoHelper.createFileName();
        }
        String savePath= StorageDirs.getDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/PDF").getAbsolutePath();
        saveFile=savePath+"/"+name+".pdf";

        c.h.b.a1.e_2 baseFont = c.h.b.a1.e_2
                .g("STSong-Light", "UniGB-UCS2-H",
                        false);
        c.h.b.p fontblue = new c.h.b.p(baseFont, 16, 0);
        c.h.b.k document=new c.h.b.k();
        m4 writer=m4.k0(document,new FileOutputStream(saveFile));
        PdfMarginEvent pdfPageEventHelper = new PdfMarginEvent();
        writer.Q0(pdfPageEventHelper);

        document.open();
        document.b(new i0(text,fontblue));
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
        File savePath= StorageDirs.getDir(MainApplication.getContext(),FileShareHelper.APP_FOLDER+"/TXT");
        // An existing file with this name is truncated and rewritten.
        File file = new File(savePath.getAbsolutePath(),"/"+name+".txt");
        if(!file.exists())file.createNewFile();
        FileOutputStream outputStream = new FileOutputStream(file);
        // The bytes use the platform default charset.
        outputStream.write(text.getBytes());//参数需要的是一个字节数组所以将String转化为字节数组
        outputStream.close();//关闭输出流
        return file.getAbsolutePath();
    }

}
