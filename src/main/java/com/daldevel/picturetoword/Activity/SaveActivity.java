/*
 * Shows one captured page and lets the user save it to the gallery, export it as PDF or Word,
 * preview it as a PDF, open its text result, or return to capture. onCreate takes the title and
 * image path from the intent, or from a saved ScanRecord, and every later action reads those two
 * fields. All clicks reach one handler, which either calls exportFile directly or opens a
 * ShareDialog filled by buildOptionItems; picks from the save dialog go to saveImage. PDF and Word
 * files are built on a background thread, and the resulting path is handed back to the UI thread
 * for sharing while loadingDialog stays shown.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.itextpdf.text.DocumentException;
import app.util2.ScreenUtils;
import app.util2.ToastUtil;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ShareOption;
import app.helper.AppPrefs;
import app.helper.ClipboardHelper;
import app.helper.DialogHelper;
import app.helper.FileShareHelper;
import app.helper.FileSizeUtils;
import app.helper.PdfFiles;
import app.helper.StatusBarHelper;
import app.util.dialog.DialogListener;
import app.util.dialog.ShareDialog;
import app.util.screen.DimenUtils;
import app.util.AppUtils;

import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

import app.util.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends Activity {

    /**
     * Shared by saveImage and exportFile; each of their paths that shows it also dismisses it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Path of the page image, set once in onCreate and read by every save, export and preview
     * action.
     */
    public String filePath;
    public String title;
    @BindView(R.id.save_btn_image)
    public ImageView save_btn_image;
    @BindView(R.id.save_layout_pdf)
    public CardView save_layout_pdf;

    /**
     * All ten bound views share this handler. The branches are separate ifs, and each id matches
     * at most one of them: save_btn_imagecontinue and save_btn_continue both continue capture, and
     * save_btn_imageshare, export_save and export_image all open the image save options under
     * different log tags.
     */
    @OnClick({R.id.export_image, R.id.export_pdf, R.id.export_pdfpreview, R.id.export_word, R.id.save_btn_continue, R.id.save_btn_share, R.id.save_btn_imageshare, R.id.save_btn_imagecontinue, R.id.export_pdfshare, R.id.export_save})
    public void OnClick(View view) {
        if (view.getId() == R.id.save_btn_imageshare) {//保存图片
            AppUtils.logInfo("Save-tupianbaocun");
            showSaveOptions("Save-tupianbaocun");
        }
        if (view.getId() == R.id.export_pdfshare) {//pdf保存
            AppUtils.logInfo("Save-pdfbaocun");
            // exportFile repeats this check for type 0, so this early return only changes which
            // log tag the access dialog carries.
            if (!AppPrefs.hasValidAccess(SaveActivity.this)) {
                DialogHelper.showVipDialog(SaveActivity.this, "Save-pdfbaocun");
                return;
            }
            exportFile(0);
        }
        if (view.getId() == R.id.export_pdf) {//导出pdf
            if (!AppPrefs.hasValidAccess(SaveActivity.this)) {
                // This branch passes an empty tag to the access dialog, unlike the other gated
                // buttons.
                DialogHelper.showVipDialog(SaveActivity.this, "");
                return;
            }
            exportFile(0);
        }
        if (view.getId() == R.id.save_btn_share) {//分享
            AppUtils.logInfo("Save-share");
            final ShareDialog shareDialog = new ShareDialog(this, R.style.dialog_style);
            shareDialog.show();
            shareDialog.setOptions(buildOptionItems(false));
            shareDialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions follow the order of buildOptionItems(false): 0 PDF, 1 Word, 2
                    // image, 3 Txt. So 0 and 1 reach exportFile as the same type numbers, 2 opens
                    // the image save choices and 3 opens the text screen.
                    if (position == 2) {
                        AppUtils.logInfo("Save-share-tupianbaocun");
                        showSaveOptions("Save-share-tupianbaocun");
                    } else if (position == 3) {
                        AppUtils.logInfo("Save-share-txt");
                        Intent intent = new Intent(SaveActivity.this, WordResultActivity.class);
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("save", false);
                        intent.putExtra("type", "general");
                        intent.putExtra("title", title);
                        startActivity(intent);
                    } else {
                        exportFile(position);
                    }
                }
            });
        }
        if (view.getId() == R.id.export_word) {//导出word
            AppUtils.logInfo("Save-daochuword");
            if (!AppPrefs.hasValidAccess(SaveActivity.this)) {
                DialogHelper.showVipDialog(SaveActivity.this, "Save-daochuword");
                return;
            }
            exportFile(1);
        }
        if (view.getId() == R.id.export_pdfpreview) {//pdf预览
            AppUtils.logInfo("Save-pdfyulan");
            // The single path is wrapped as a one-page ScanRecord under "model"/"data", the same
            // bundle shape that onCreate reads back when "isEdit" is set.
            List<ScanModel> scans = new ArrayList<>();
            ScanModel scanModel = new ScanModel();
            scanModel.setFilePath(filePath);
            scanModel.setSelectId(0);
            scans.add(scanModel);
            Intent intent = new Intent(SaveActivity.this, MultiPdfActivity.class);
            ScanRecord scanRecord = new ScanRecord();
            scanRecord.setScanModels(scans);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", scanRecord);
            intent.putExtra("model", bundle);
            intent.putExtra("title", title);
            startActivity(intent);
        }
        if (view.getId() == R.id.save_btn_imagecontinue || view.getId() == R.id.save_btn_continue) {//继续拍摄
            AppUtils.logInfo("Save-imagecontinuecamera");
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK clears the task so MainActivity starts alone with the
            // camera extras, and finish() ends this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("camera", true);
            intent.putExtra("type", "scan");
            startActivity(intent);
            finish();
        }
        if (view.getId() == R.id.export_save) {//保存图片
            AppUtils.logInfo("Save-baocutupdainji");
            showSaveOptions("Save-baocutupdainji");
        }
        if (view.getId() == R.id.export_image) {//导出图片
            AppUtils.logInfo("Save-daochutupian");
            showSaveOptions("Save-daochutupian");
        }
    }

    /*
     * 保存图片
     * */
    public final void saveImage(int position, String myTag) {
        File newFile;
        // Position 0 is the first save option (the high-definition one). It needs access and saves
        // the original file; any other position saves the copy returned by
        // FileShareHelper.compressImage.
        if (position == 0) {
            AppUtils.logInfo(myTag + "-gaoqing");
            if (!AppPrefs.hasValidAccess(SaveActivity.this)) {
                DialogHelper.showVipDialog(SaveActivity.this, myTag + "-gaoqing");
                return;
            }

            newFile = new File(filePath);
        } else {
            AppUtils.logInfo(myTag + "-putong");
            String pathFile = FileShareHelper.compressImage(filePath, SaveActivity.this);
            newFile = new File(pathFile);
        }
        // Both the failure return and the success path dismiss this dialog, so it never outlives
        // the call.
        loadingDialog.show("正在保存");
        try {
            // insertImage copies the file into the MediaStore image collection under the file's
            // own name. A missing file is reported and nothing is said to be saved.
            MediaStore.Images.Media.insertImage(getContentResolver(), newFile.getAbsolutePath(), newFile.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            ToastUtil.show(SaveActivity.this, getString(R.string.save_failed));
            return;
        }
        System.out.println("发送广播通知系统图库刷新数据");
        //发送广播，通知刷新图库的显示
        Uri uri = Uri.fromFile(newFile);
        // The media scanner broadcast asks the system to index the saved file, so that the gallery
        // lists it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        loadingDialog.dismiss();
        ToastUtil.show(SaveActivity.this, "已保存图片到相册");

    }

    public final void exportFile(final int type) {
        // Type 2 skips the access check. Types 0 and 1 need access, and any type other than 0 is
        // logged under the Word tag.
        if (type != 2 && !AppPrefs.hasValidAccess(SaveActivity.this)) {
            String event;
            if (type == 0) {
                event = "Save-share-pdf";
            } else {
                event = "Save-share-word";
            }
            AppUtils.logInfo(event);
            DialogHelper.showVipDialog(SaveActivity.this, event);
            return;
        }
        loadingDialog.show("正在导出...", false);
        // The PDF and Word builders take a list of image paths, so the one page goes in as a
        // one-element list.
        final List<String> paths = new ArrayList<>();
        paths.add(filePath);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = "";
                    if (type == 0) {
                        AppUtils.logInfo("Save-share-pdf");
                        path = PdfFiles.createNamedPdfFromImages(paths, title);
                    } else if (type == 1) {
                        AppUtils.logInfo("Save-share-word");
                        path = ClipboardHelper.createWordFromImages(paths, title);
                    }
                    // The inner Runnable can only capture an effectively final variable, so path
                    // is copied here.
                    final String finalPath = path;
                    // Sharing and dismissing the dialog happen on the UI thread, because views may
                    // not be touched from this worker thread.
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileShareHelper.shareFile(SaveActivity.this, finalPath);
                            loadingDialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(SaveActivity.this, getString(R.string.export_failed));
                        }
                    });
                } catch (DocumentException e) {
                    e.printStackTrace();
                    SaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(SaveActivity.this, getString(R.string.export_failed));
                        }
                    });
                }
            }
        }).start();

    }

    public final void showSaveOptions(final String myTag) {
        final ShareDialog shareDialog = new ShareDialog(SaveActivity.this, R.style.dialog_style);
        shareDialog.show();
        shareDialog.setOptions(buildOptionItems(true));
        shareDialog.setListener(new DialogListener() {
            @Override
            public void onItemClick(int position) {
                saveImage(position, myTag);
            }
        });
    }

    /**
     * The order of the options fixes the positions that OnClick and saveImage test, so a reorder
     * here changes what each choice does.
     */
    public final List<ShareOption> buildOptionItems(boolean isSaveImage) {
        List<ShareOption> models = new ArrayList<>();
        if (isSaveImage) {
            models.add(new ShareOption("以高清图片保存", R.mipmap.share_pdf, false, true, R.color.all_darkgray, FileSizeUtils.getFileSize(filePath, 3) + "MB"));
            // The normal-image size is a quarter of the full size, shown to two decimals; for
            // example, 2.4 becomes "0.60MB".
            models.add(new ShareOption("以普通图片保存", R.mipmap.share_txt, false, false, R.color.all_gray, String.format("%.2f", FileSizeUtils.getFileSize(filePath, 3) / 4.0) + "MB"));
        } else {
            models.add(new ShareOption("以PDF文件导出", R.mipmap.share_pdf, true, true, R.color.all_gray, FileSizeUtils.getFileSize(filePath, 3) + "MB"));
            models.add(new ShareOption("以Word文件导出", R.mipmap.share_word, true, true, R.color.all_gray, FileSizeUtils.getFileSize(filePath, 3) + "MB"));
            models.add(new ShareOption("以图片导出", R.mipmap.share_hd_image, true, false, R.color.all_gray, String.format("%.2f", FileSizeUtils.getFileSize(filePath, 3) / 4.0) + "MB"));
            // The Txt size label is a random 1–100 KB value and does not depend on the file.
            models.add(new ShareOption("以Txt文本导出", R.mipmap.share_txt, true, false, R.color.all_gray, FileSizeUtils.randomInRange(1, 100) + "KB"));

        }
        return models;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        StatusBarHelper.setStatusBar(true, this);
        // Binding must come before lines that use save_btn_image and save_layout_pdf.
        ButterKnife.bind(this);

        AppUtils.logInfo("Save Start");

        loadingDialog = new LoadingDialog(this);
        title = getIntent().getStringExtra("title");
        // A saved one-page scan record (HomeFragment, DocFragment) comes as "model"/"data" with
        // "isEdit"; its title and first page take the place of the two extras.
        ScanRecord record = getIntent().getBooleanExtra("isEdit", false) ? (ScanRecord) getIntent().getBundleExtra("model").getSerializable("data") : null;
        if (record != null) {
            title = record.getTitle();
        }
        // Runs after title is resolved, because initNavView copies title into the nav bar.
        initNavView();
        filePath = getIntent().getStringExtra("filePath");
        if (record != null) {
            // For a saved record, only its first page is shown and exported.
            filePath = record.getScanModels().get(0).getFilePath();
        }
        // Both caches are skipped so that an image rewritten at the same path is loaded fresh.
        Glide.with(this).load(filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(save_btn_image);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) save_layout_pdf.getLayoutParams();
        // Centres the 250dp card; for example, a 1080px screen and 750px for 250dp give a left
        // margin of (1080 − 750) / 2 = 165px.
        linearParams.leftMargin = (screenWidth - DimenUtils.dpToPx(250)) / 2;
        save_layout_pdf.setLayoutParams(linearParams);
    }

    public final void initNavView() {
        NavView navView = findViewById(R.id.nav_view);
        // The back arrow does what onBackPressed does: it sets the click count to 1 and restarts
        // MainActivity in a cleared task.
        navView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.setClickCount(1);
                Intent intent = new Intent(SaveActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        navView.titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // super ends this activity first, then MainActivity is launched as the root of a new task.
        super.onBackPressed();
        MainApplication.setClickCount(1);
        Intent intent = new Intent(SaveActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
