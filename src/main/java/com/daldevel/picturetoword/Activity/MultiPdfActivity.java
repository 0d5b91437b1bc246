/*
 * Shows the pages of a scan record in a list and lets the user add signature stickers, a text
 * watermark and a password, then export the pages as a shared PDF or Word file. onCreate reads the
 * ScanRecord, title and save flag from the intent and hands the record's pages to PdfAdapter. The
 * click handler, dialogs and picker results then fill the shared fields stampText, watermarkPath
 * and password, and exportPdf reads them on a background thread. The share, Word, encrypt,
 * signature and stamp actions first check AppPrefs.hasValidAccess and open the pay page instead
 * when it fails. Leaving through back calls saveRecord, which writes the record with the current
 * title to the database when the save flag was set.
 */
package com.daldevel.picturetoword.Activity;

import static android.Manifest.permission.CAMERA;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itextpdf.text.DocumentException;
import app.util2.AppInfoHelper;
import app.util2.StorageDirs;
import app.util2.ToastUtil;
import app.util.AppUtils;
import core.scan.app.adapter.PdfAdapter;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ScanModel;
import app.util.screen.DimenUtils;
import app.helper.FileShareHelper;
import app.helper.DialogHelper;
import app.helper.PdfFiles;
import app.helper.PermissionHelper;
import app.helper.StatusBarHelper;
import app.helper.AppPrefs;
import app.helper.ClipboardHelper;
import app.util.dialog.PasswordDialog;
import app.common.core.view.GlideEngine;
import app.util.dialog.RenameDialog;
import app.util.dialog.SignatureDialog;
import app.common.core.view.SpaceDecoration;
import app.util.dialog.WatermarkDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ParentRecyclerView;
import com.xiaopo.flying.sticker.StickerView;

import app.util.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiPdfActivity extends Activity{

    @BindView(R.id.pdf_recycler)
    public ParentRecyclerView pdf_recycler;
    @BindView(R.id.nav_title)
    public TextView nav_title;

    @BindView(R.id.sticker_view)
    public StickerView sticker_view;
    /**
     * Pages in display order, replaced in onCreate by the record's own list; exportPdf pairs page
     * i with the adapter's sticker view i.
     */
    public List<ScanModel> scanModels = new ArrayList<>();
    public PdfAdapter adapter;
    public String title;
    public LoadingDialog loadingDialog;
    /**
     * Comes from the "save" intent extra and is false when absent; only when it is true does
     * leaving the screen write pdfRecord to the database.
     */
    public boolean saveRecord;
    /**
     * Last watermark settings confirmed in WatermarkDialog, kept so that reopening the dialog
     * shows them again; stampText stays null until the first confirm.
     */
    public String stampText;
    public String stampFont;
    public int stampSize;
    public String watermarkPath;
    /**
     * Null until the encrypt dialog confirms; once it is set, a shared PDF is passed through
     * PdfFiles.createEncryptedPdf after it is built.
     */
    public String password;
    public ScanRecord pdfRecord;

    /**
     * Request codes for the gallery picker and the camera intent, matched again in
     * onActivityResult.
     */
    public int galleryRequestCode = 1000;
    public int cameraRequestCode = 1001;


    /**
     * A single handler for all seven bound buttons that branches on the view id; every paid branch
     * returns before doing any work when access is not valid.
     */
    @OnClick({R.id.tv_share,R.id.bt_back,R.id.bt_rename,R.id.tv_signature,R.id.tv_stamp,R.id.tv_encrypt, R.id.tv_form2word})
    public void OnClick(View view){

        if (view.getId() == R.id.tv_form2word){

            AppUtils.logInfo("PDFyulan-zhuanWord");

            if(!AppPrefs.hasValidAccess(MultiPdfActivity.this)){
                DialogHelper.openPayPage(this,"PDFyulan-zhuanWord");
                return;
            }

            // Type 1 builds a Word file from the page images, as shown in exportPdf.
            exportPdf(1);

        }
        if (view.getId() == R.id.tv_encrypt){
            AppUtils.logInfo("PDFyulan-pdfjiami");

            if(!AppPrefs.hasValidAccess(MultiPdfActivity.this)){
                DialogHelper.openPayPage(this,"PDFyulan-pdfjiami");
                return;
            }

            PasswordDialog encryptDialog = new PasswordDialog(MultiPdfActivity.this, R.style.pdf_tool_dialog);
            encryptDialog.show();
            // The confirmed text only replaces the password field; it takes effect at the next
            // share export.
            encryptDialog.setOnConfirmListener((code, content) -> password = content);

        }
        if (view.getId() == R.id.tv_signature){

            AppUtils.logInfo("PDFyulan-pdfqianming");

            if(!AppPrefs.hasValidAccess(MultiPdfActivity.this)){
                DialogHelper.openPayPage(this,"PDFyulan-pdfqianming");
                return;
            }

            SignatureDialog signatureDialog = new SignatureDialog(MultiPdfActivity.this, R.style.pdf_tool_dialog);
            signatureDialog.show();
            // pickImage treats type 0 as the gallery and any other value as the camera, and the
            // chosen picture returns through onActivityResult as a new sticker.
            signatureDialog.setOnSelectListener(type -> pickImage(type));
        }

        if (view.getId() == R.id.tv_stamp){

            AppUtils.logInfo("PDFyulan-fangdaoyong");

            if(!AppPrefs.hasValidAccess(MultiPdfActivity.this)){
                DialogHelper.openPayPage(this,"PDFyulan-fangdaoyong");
                return;
            }

            WatermarkDialog viewStampDialog = new WatermarkDialog(MultiPdfActivity.this, R.style.pdf_tool_dialog);
            viewStampDialog.show();
            // Prefill happens only after a watermark has been confirmed, because stampText is null
            // before that.
            if (stampText != null) viewStampDialog.setWatermark(stampText, stampFont, stampSize);
            viewStampDialog.setOnWatermarkListener((text, fontType, fontSize) -> {
                stampText = text;
                stampFont = fontType;
                stampSize = fontSize;
                // The returned path is kept in watermarkPath so exportPdf can pass the same
                // watermark into PdfFiles.createPdfWithOverlays.
                watermarkPath = PdfFiles.createWatermarkImage(MultiPdfActivity.this, text, fontType, fontSize);
                adapter.setWatermark(watermarkPath);
            });
        }

        if (view.getId() == R.id.bt_rename){
            AppUtils.logInfo("PDFyulan-renameanniudianji");

            RenameDialog renameDialog = new RenameDialog(MultiPdfActivity.this, R.style.pdf_tool_dialog);
            renameDialog.show();
            renameDialog.setTitle(nav_title.getText().toString());
            renameDialog.setOnConfirmListener(newTitle -> {
                // An empty name is ignored, so the old title is kept.
                if (newTitle.equals("")) return;
                title = newTitle;
                nav_title.setText(title);
            });
        }

        if (view.getId() == R.id.tv_share){

            AppUtils.logInfo("PDFyulan-shareanniudianji");

            if(!AppPrefs.hasValidAccess(MultiPdfActivity.this)){
                DialogHelper.openPayPage(this,"PDFyulan-shareanniudianji");
                return;
            }

            // Type 0 builds the PDF and shares it.
            exportPdf(0);
        }

        if (view.getId() == R.id.bt_back){
            AppUtils.logInfo("PDFyulan-backanniudianji");
            onBackPressed();
        }

    }

    /**
     * Does nothing unless the save extra was true. When the record has no time yet, one is derived
     * from the old title before the title is replaced: the second space-separated word is split on
     * underscores and its first two parts are joined with a space, so "Doc abc_def_g" gives the
     * time "abc def". A title with no space, or with no underscore in that word, leaves the time
     * null.
     */
    public final void saveRecord(){
        if (saveRecord) {
            // Generate time
            if (pdfRecord.getTime() == null && pdfRecord.getTitle() != null) {
                String[] timeSplit = pdfRecord.getTitle().split(" ");
                if (timeSplit.length > 1) {
                    String timeTemp = timeSplit[1];
                    timeSplit = timeTemp.split("_");
                    if (timeSplit.length > 1)
                        pdfRecord.setTime(timeSplit[0] + " " + timeSplit[1]);
                }
            }
            pdfRecord.setTitle(title);
            DatabaseHelper.getInstance().getDao().insertOrReplace(pdfRecord);
        }
    }

    /**
     * Gathers its inputs on the UI thread, does the file work on a new thread, then returns to the
     * UI thread to share the file or report failure.
     */
    public final void exportPdf(int type){
        loadingDialog.show("正在导出...",false);

        List<String>pdfPaths = new ArrayList<>();
        List<String>stampPaths = new ArrayList<>();
        for (int i = 0; i < scanModels.size(); i++){

            // Prefers the edited image (currentPath) and falls back to the original file when
            // there is no edit.
            pdfPaths.add(scanModels.get(i).getCurrentPath() != null ? scanModels.get(i).getCurrentPath()
                    : scanModels.get(i).getFilePath());

            // Overlays are rendered only for pages that have a sticker view, so stampPaths can end
            // up shorter than pdfPaths.
            if (adapter.getStickerViews().size() > i){
                // Each sticker layer is flattened to a PNG in the cache dir under a fresh name;
                // the bitmap is recycled once it has been written, because only the file is used
                // afterwards.
                Bitmap bitmap = adapter.getStickerViews().get(i).createBitmap();
                String stampPath = FileShareHelper.saveBitmap(bitmap,
                        getCacheDir().getAbsolutePath() + "/" + AppInfoHelper.createFileName()+".png");
                stampPaths.add(stampPath);
                if (bitmap != null) bitmap.recycle();
            }

        }
        // The worker reads only the two prepared lists and the fields watermarkPath, password and
        // title; the adapter's views are touched only above, on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = "";

                    // Share PDF
                    if (type == 0){
                        result = PdfFiles.createPdfWithOverlays(pdfPaths,stampPaths,watermarkPath,password,title);
                        // Encrypt pdf
                        if (password != null) result = PdfFiles.createEncryptedPdf(password,result,title);
                    }

                    // To Word
                    else if (type == 1){
                        result = ClipboardHelper.createWordFromImages(pdfPaths,title);
                    }

                    String finalResult = result;
                    // Sharing and dismissing the dialog are posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileShareHelper.shareFile(MultiPdfActivity.this,finalResult);
                            loadingDialog.dismiss();
                        }
                    });

                } catch (IOException e) {
                    // Both exception types end the same way: the dialog closes and an
                    // export-failed toast appears, with nothing shared.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(MultiPdfActivity.this, getString(R.string.export_failed));
                        }
                    });
                } catch (DocumentException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(MultiPdfActivity.this, getString(R.string.export_failed));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Type 0 opens the image gallery without a camera tile, compression or crop;
     * isAndroidQTransform(true) goes with the getAndroidQToPath read in onActivityResult. Any
     * other type opens the system camera only when PermissionHelper.checkPermissions returns true;
     * its callback requests CAMERA under code 1000 instead.
     */
    public final void pickImage(int type){
        if (type == 0) {
            PictureSelector.create(MultiPdfActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.getInstance())
                    .isCamera(false)
                    .previewImage(true)
                    .isCompress(false)
                    .isEnableCrop(false)
                    .isAndroidQTransform(true)
                    .forResult(galleryRequestCode);
        } else if (PermissionHelper.checkPermissions(this, new String[]{
                CAMERA}, "camera1", new PermissionHelper.PermissionCallback() {
            @Override
            public void onFinished() {
                requestPermissions(new String[]{
                        CAMERA}, 1000);
            }
        }, new String[]{"拍摄功能需要相机权限"}, new String[]{"需要相机权限用于相机拍摄"})){
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent,cameraRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked item is used. Its Android Q path is preferred, getPath is used
        // when that path is null or empty, and the result is added to the adapter as a sticker.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK){
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            String path = picked.get(0).getAndroidQToPath();
            if (picked.get(0).getAndroidQToPath()==null||picked.get(0).getAndroidQToPath().equals("")){
                path = picked.get(0).getPath();
            }
            adapter.addSticker(path);
            Log.i("MultiPdf",path);
        }

        if (requestCode == cameraRequestCode && resultCode == RESULT_OK){
            // ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap in the "data"
            // extra, and that bitmap is what gets saved.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            File file = StorageDirs.getOrCreateDir(MainApplication.getContext(),
                    FileShareHelper.APP_FOLDER+"/Image");
            // The photo file takes its name from the title; when the title is empty a new file
            // name is generated and also kept as the title.
            title = TextUtils.isEmpty(title)? AppInfoHelper.createFileName():title;
            String path = FileShareHelper.saveBitmap(imageBitmap,
                    file.getAbsolutePath()+"/"+title+".jpg");
            adapter.addSticker(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens once the permission that pickImage asked for is granted.
        if (requestCode == 1000 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and bt_back end here, so a title changed through rename is
        // saved before the screen closes.
        saveRecord();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_pdf);
        // Binding must happen before nav_title or pdf_recycler is used below.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);

        StatusBarHelper.setStatusBar(true,MultiPdfActivity.this);

        // Throws if the intent has no "model" bundle. The caller must always supply it with a
        // ScanRecord under "data".
        pdfRecord = (ScanRecord) getIntent().getBundleExtra("model")
                .getSerializable("data");
        // The record's pages become scanModels, and the adapter is built from this list below.
        scanModels = pdfRecord.getScanModels();
        title = getIntent().getStringExtra("title");
        saveRecord = getIntent().getBooleanExtra("save",false);
        nav_title.setText(title);
        pdf_recycler.setLayoutManager(new LinearLayoutManager(MultiPdfActivity.this));
        // Passes a 15 dp value under the "bottom_decoration" key to SpaceDecoration.
        HashMap<String,Integer>itemDecorationStringInteger = new HashMap<>();
        itemDecorationStringInteger.put("bottom_decoration",
                DimenUtils.dpToPx(15));
        pdf_recycler.addItemDecoration(new SpaceDecoration(itemDecorationStringInteger));
        adapter = new PdfAdapter(this,scanModels);
        pdf_recycler.setAdapter(adapter);

        AppUtils.logInfo( "PDFyulan Start");
    }
}
