/*
 * Runs a certificate editor for one or two scanned pages: fresh scans are auto-cropped, while edit
 * mode reloads the pages from a saved record. The pages are previewed on an A4-proportioned sheet
 * sized for the chosen template, and the user can apply one of five filters, re-crop, run OCR,
 * save or export. The decoded pages live in the originalBitmaps and processedBitmaps arrays, and
 * the preview, save, export and size-estimate paths all use a processed slot in place of the
 * original when it is set. Heavy work runs on plain background threads that post back through
 * runOnUiThread while a loading dialog is shown. onCreate must call loadTemplates, then
 * layoutPages, then setupNavView, then setupFilterList. Crop points reach MultiScanActivity as a
 * sticky EventBus post and come back through setCropPoints; the save and share paths write the
 * bitmaps back to the page files and upsert the ScanRecord.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import app.scan.core.adapter.ScanAdapter;
import app.scan.core.model.PaperType;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ShareOption;
import app.util.screen.DimenUtils;
import app.helper.AppPrefs;
import app.helper.CertificateComposer;
import app.helper.ClipboardHelper;
import app.helper.CropUtils;
import app.helper.DialogHelper;
import app.helper.FileShareHelper;
import app.helper.FileSizeUtils;
import app.helper.ImageFilters;
import app.helper.PdfFiles;
import app.helper.StatusBarHelper;
import app.util.dialog.DialogListener;
import app.util.dialog.ExportDialog;
import app.util.dialog.ShareDialog;
import app.common.core.view.SpaceDecoration;
import app.scan.core.ocr.OcrClient;
import app.scan.core.db.DatabaseHelper;
import app.util2.AppInfoHelper;
import app.util2.ScreenUtils;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;
import com.daldevel.picturetoword.View.RadiuImageView;

import app.util.dialog.LoadingDialog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all editor state in public fields that the background threads and FilterSelectListener
 * read and write directly. The bitmap arrays have two slots, so every loop over scanModels needs
 * the list to hold at most two pages.
 */
public class CertificateActivity extends Activity {


    //证件制作持久化数据
    public ScanRecord document;
    //是否保存
    public boolean saved;

    //当前证件模板位置
    public int selectedIndex = 0;
    //文档类型
    public String sort;
    //证件页面标题
    public String pageTitle;
    //证件模板
    public List<PaperType> templates = new ArrayList<>();

    //PDF预览背景
    @BindView(R.id.pdf_back)
    public RelativeLayout pdf_back;

    /**
     * First page slot; a tap opens the crop editor on page 0. Its size comes from the selected
     * template in layoutPages.
     */
    @BindView(R.id.pdf_image1)
    public RadiuImageView pdf_image1;
    /**
     * Second page slot; it is shown only for template index 0 (see updatePreview), and a tap opens
     * the crop editor on page 1.
     */
    @BindView(R.id.pdf_image2)
    public RadiuImageView pdf_image2;

    //滤镜列表
    @BindView(R.id.scan_recyclerview)
    public RecyclerView scan_recyclerview;
    /**
     * Set up in setupFilterList; generateFilterPreviews and FilterSelectListener use it, so it
     * must exist before either runs.
     */
    public ScanAdapter scanAdapter;
    //扫描图片列表
    public List<ScanModel> scanModels = new ArrayList<>();
    //滤镜预览图
    public Bitmap[] filterBitmaps = new Bitmap[5];
    //当前过滤列表脚标
    public int selectedFilter = 0;
    //当前正在识别的页码
    public int recognizePage = 1;
    //识别结果文本
    public String resultText = "";

    //加载框
    public LoadingDialog loadingDialog;

    //原图数组
    public Bitmap[] originalBitmaps = new Bitmap[2];
    //处理后的图数组
    public Bitmap[] processedBitmaps = new Bitmap[2];
    //检测的切边信息类
    public List<Point[]> cropPoints = new ArrayList<>();
    //是否是编辑页面
    public boolean editMode;

    /**
     * Builds the three share choices in the order exportFile expects: index 0 PDF, 1 Word, 2
     * image. Each choice shows a size estimate summed over all pages, using the processed bitmap
     * where one exists.
     */
    public final List<ShareOption> buildShareOptions() {
        double size = 0;
        for (int a = 0; a < scanModels.size(); a++) {
            // Example: two pages of 1.5 MB each give 3.00MB on the PDF and Word entries and 1.00MB
            // on the image entry, which shows a third of the total.
            size = size + FileSizeUtils.getBitmapSizeMb(processedBitmaps[a] != null ? processedBitmaps[a] : originalBitmaps[a]);
        }
        List<ShareOption> options = new ArrayList<>();
        options.add(new ShareOption("以PDF文件分享", R.mipmap.word_pic, true, true, R.color.colorPrimaryDark, String.format("%.2f", size) + "MB"));
        options.add(new ShareOption("以Word文件分享", R.mipmap.word_pic, true, true, R.color.colorPrimaryDark, String.format("%.2f", size) + "MB"));
        options.add(new ShareOption("以图片分享", R.mipmap.pic_share, true, true, R.color.colorPrimaryDark, String.format("%.2f", size / 3) + "MB"));

        return options;
    }

    /**
     * Picks the template whose type equals sort. If sort is null or nothing matches, selectedIndex
     * keeps the value set in onCreate (the intent's position, or 0).
     */
    public final void loadTemplates() {
        templates = CertificateComposer.getCertificateTemplates();
        if (sort != null) {
            for (int a = 0; a < templates.size(); a++) {
                // Only the first match counts; later templates with the same type are ignored.
                if (sort.equals(templates.get(a).getType())) {
                    selectedIndex = a;
                    break;
                }
            }
        }
    }

    /**
     * Renders the five filter thumbnails from the first page only. Slot i must match case i in
     * applyFilter: 0 plain, 1 dodge blend, 2 blurred binarize at 120, 3 brighten by 50, 4
     * desaturate.
     */
    public final void generateFilterPreviews() {
        if (scanModels.size() <= 0) return;


        // Decoding and filtering five full images is slow, so it runs off the main thread; the
        // adapter is only touched back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The file is decoded again for each slot, so every filter gets its own fresh
                // Bitmap to work on.
                filterBitmaps[0] = FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath());
                filterBitmaps[1] = ImageFilters.dodgeBlend(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()), CertificateActivity.this);
                filterBitmaps[2] = ImageFilters.binarizeWithBlur(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()), 120, CertificateActivity.this);
                filterBitmaps[3] = ImageFilters.brighten(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()), 50);
                filterBitmaps[4] = ImageFilters.desaturate(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()));


                // RecyclerView adapters must be updated on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scanAdapter.setPreviews(filterBitmaps);
                    }
                });
            }
        }).start();
    }


    /**
     * Wires the title bar. It must run after layoutPages, which assigns pageTitle for new
     * documents before it is shown here.
     */
    public final void setupNavView() {
        NavView pdf_navview = findViewById(R.id.pdf_navview);
        pdf_navview.titleView.setText(pageTitle);
        pdf_navview.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save writes the pages to disk, persists the record, composes the certificate image and
        // opens CertiPdfActivity with it.
        pdf_navview.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logInfo(editMode ? "Certificateedit-baocun" : "Certificate-baocun");
                loadingDialog.show("处理中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // processedBitmaps go to each page's filter output path and
                        // originalBitmaps (the cropped pages) overwrite the source file, so a
                        // reload in edit mode reads the cropped version.
                        for (int a = 0; a < scanModels.size(); a++) {
                            if (processedBitmaps[a] != null) {
                                //滤镜处理后的图片保存
                                FileShareHelper.saveBitmap(processedBitmaps[a], scanModels.get(a).getCurrentPath());
                            }
                            if (originalBitmaps[a] != null) {
                                //裁剪后的图，保存
                                FileShareHelper.saveBitmap(originalBitmaps[a], scanModels.get(a).getFilePath());
                            }

                        }
                        // The files now hold the cropped pages, so the points found on the full
                        // images no longer fit them; the next re-crop starts from the files.
                        cropPoints.clear();
                        // Runs after the files are written, so the record refers to the updated
                        // pages; it also creates the record on the first save.
                        saveDocument();

                        // Template index 0 merges both page slots into one ID-card sheet; other
                        // templates scale only the first page to the template's height and width.
                        Bitmap certificate = selectedIndex == 0 ? CertificateComposer.composeIdCardPage(processedBitmaps[0] != null ? processedBitmaps[0] : originalBitmaps[0], processedBitmaps[1] != null ? processedBitmaps[1] : originalBitmaps[1], CertificateActivity.this) : CertificateComposer.composeScaledPage(processedBitmaps[0] != null ? processedBitmaps[0] : originalBitmaps[0], templates.get(selectedIndex).getHeight(), templates.get(selectedIndex).getWidth(), CertificateActivity.this);

                        // The file name comes from pageTitle, so saving twice under the same title
                        // overwrites the same cache file.
                        String name = CertificateActivity.this.getCacheDir().getAbsoluteFile().getAbsolutePath() + "/" + pageTitle + ".jpg";

                        FileShareHelper.saveBitmap(certificate, name);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                Intent intent = new Intent(CertificateActivity.this, CertiPdfActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", document);
                                intent.putExtra("model", bundle);
                                intent.putExtra("title", pageTitle);
                                intent.putExtra("filePath", name);
                                intent.putExtra("sort", selectedIndex);
                                // The template is passed as an index under the key sort, not as
                                // the type string.
                                startActivity(intent);
                            }
                        });
                    }
                }).start();

            }
        });
        // In edit mode the record already exists, so the save button is hidden.
        if (editMode) {
            pdf_navview.saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the A4 preview sheet and the page images for the selected template, then loads or
     * auto-crops the pages on a background thread and refreshes the preview when that finishes.
     */
    public final void layoutPages() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pdf_back.getLayoutParams();
        //屏幕宽度-间隔*2
        int pdfWidth = ScreenUtils.getScreenWidth(this) - DimenUtils.dpToPx(30) * 2;

        // Example: a 1080 px screen at density 3 gives 1080 - 90*2 = 900 px wide, and the next
        // lines make the sheet 900/595*842 ≈ 1273 px tall, which keeps A4's 595:842 ratio.
        params.width = pdfWidth;
        //按A4纸比例设置高度
        params.height = (int) ((float) pdf_back.getLayoutParams().width / 595 * 842);
        params.gravity = Gravity.CENTER;
        pdf_back.setLayoutParams(params);
        // A new document gets a title with the time suffix; in edit mode the record's title stays.
        if (!editMode) {
            // The suffix comes from AppInfoHelper; saveDocument later splits such titles on the
            // space and underscore to recover a time.
            pageTitle = "证件制作 " + AppInfoHelper.getTitleSuffix();
        }

        int pageWidth = pdf_back.getLayoutParams().width;
        LinearLayout.LayoutParams imgParams1;

        imgParams1 = (LinearLayout.LayoutParams) pdf_image1.getLayoutParams();
        // The template's height is mapped across the 595-unit page width. Example: height 300 on a
        // 900 px sheet gives 900*300/595 ≈ 453 px wide.
        imgParams1.width = (int) (pageWidth * ((float) templates.get(selectedIndex).getHeight() / 595));
        // Keeps the template's width-to-height ratio: with height 300 and width 200, 453/300*200 ≈
        // 302 px tall.
        imgParams1.height = (int) (imgParams1.width * 1.0f / templates.get(selectedIndex).getHeight() * templates.get(selectedIndex).getWidth());
        pdf_image1.setLayoutParams(imgParams1);

        LinearLayout.LayoutParams imgParams2;

        imgParams2 = (LinearLayout.LayoutParams) pdf_image2.getLayoutParams();
        // Same sizing as the first image, so both pages of a two-page template match.
        imgParams2.width = (int) (pageWidth * ((float) templates.get(selectedIndex).getHeight() / 595));
        imgParams2.height = (int) (imgParams2.width * 1.0f / templates.get(selectedIndex).getHeight() * templates.get(selectedIndex).getWidth());

        // The gap above the second image is 5% of the page height (already in pixels).
        imgParams2.topMargin = (int) (params.height * 0.05);
        pdf_image2.setLayoutParams(imgParams2);

        // The dialog stays up until the background crop below calls back on the UI thread.
        loadingDialog.show("正在裁剪图片中");
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int a = 0; a < scanModels.size(); a++) {

                    ScanModel scanModel = scanModels.get(a);

                    // Edit mode loads the already cropped file plus any filter output. It adds
                    // nothing to cropPoints, so a re-crop then finds no points unless
                    // MultiScanActivity posts new ones.
                    if (editMode) {
                        originalBitmaps[a] = FileShareHelper.decodeBitmap(scanModel.getFilePath());
                        if (scanModel.getCurrentPath() != null) {
                            processedBitmaps[a] = FileShareHelper.decodeBitmap(scanModel.getCurrentPath());
                        }
                    } else {
                        // A new scan is decoded from its raw file and edge-detected. The detect
                        // threshold scales with the image width: 370 at 2160 px wide, 185 at 1080
                        // px.
                        Bitmap originalbitmap = FileShareHelper.decodeBitmap(scanModels.get(a).getFilePath());

                        //检测图片的裁剪边框点，返回null表示未检测到
                        Point[] points = CropUtils.detectCorners(originalbitmap, 370 * (1.0f * originalbitmap.getWidth() / 2160), true);

                        //记录图片检测参数
                        cropPoints.add(points);

                        //有检测参数就裁剪，无就不裁剪
                        originalBitmaps[a] = points != null ? SmartCropper.crop(originalbitmap, points) : FileShareHelper.decodeBitmap(scanModels.get(a).getFilePath());
                        // The full-size decode is no longer needed: the slot holds either a crop
                        // or a separate decode of the same file.
                        originalbitmap.recycle();

                    }

                }
                // updatePreview reads the arrays filled above, so it must wait until the loop
                // ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        updatePreview();
                    }
                });
            }
        }).start();
    }

    /**
     * Sets up the horizontal filter strip with spacing, marks the current filter (restored from
     * the record in edit mode) and starts building the thumbnails.
     */
    public final void setupFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        scan_recyclerview.setLayoutManager(layoutManager);
        HashMap<String, Integer> map = new HashMap<>();
        map.put("left_decoration", DimenUtils.dpToPx(5));
        map.put("bottom_decoration", DimenUtils.dpToPx(10));
        scan_recyclerview.addItemDecoration(new SpaceDecoration(map));

        scanAdapter = new ScanAdapter(this);
        // selectedFilter is read from the first page in edit mode, so the strip opens with the
        // filter that was saved.
        scanAdapter.setSelectedPosition(selectedFilter);
        scanAdapter.setOnItemClickListener(new FilterSelectListener(this));

        scan_recyclerview.setAdapter(scanAdapter);
        // Called after the adapter is attached, because the background result is pushed into
        // scanAdapter.
        generateFilterPreviews();

    }

    /**
     * Handles every bound click by view id; each branch is independent and at most one matches a
     * given view.
     */
    @OnClick({R.id.pdf_image1, R.id.pdf_image2, R.id.btn_back, R.id.pdf_edit, R.id.pdf_advanced, R.id.pdf_share, R.id.iv_back})
    public void OnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.pdf_image1) {
            Intent intent = new Intent(this, MultiScanActivity.class);
            intent.putExtra("scanModels", (Serializable) scanModels);
            intent.putExtra("title", pageTitle);
            intent.putExtra("currentPage", 0);
            intent.putExtra("isCertificate", true);
            // The crop editor reads the detected points from a sticky post; onActivityResult
            // removes it when that session returns.
            EventBus.getDefault().postSticky(cropPoints);
            // Request code 1002 is the one onActivityResult checks before re-cropping.
            startActivityForResult(intent, 1002);
        }
        if (view.getId() == R.id.pdf_image2) {
            Intent intent = new Intent(this, MultiScanActivity.class);
            intent.putExtra("scanModels", (Serializable) scanModels);
            intent.putExtra("title", pageTitle);
            intent.putExtra("currentPage", 1);
            intent.putExtra("isCertificate", true);
            EventBus.getDefault().postSticky(cropPoints);
            startActivityForResult(intent, 1002);
        }

        if (view.getId() == R.id.pdf_edit) {
            Intent intent = new Intent(this, MultiScanActivity.class);
            intent.putExtra("scanModels", (Serializable) scanModels);
            intent.putExtra("title", pageTitle);
            intent.putExtra("currentPage", 0);
            intent.putExtra("isCertificate", true);
            EventBus.getDefault().postSticky(cropPoints);
            startActivityForResult(intent, 1002);
        }

        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        // OCR needs valid access; without it the upgrade dialog opens, labelled with the same
        // event name.
        if (view.getId() == R.id.pdf_advanced) {
            AppUtils.logInfo(editMode?"Certificateedit-wenzishibie":"Certificate-wenzishibie");

            // Starts the chain at the current recognizePage; recognizeNext then calls itself once
            // per page until all are done.
            if(AppPrefs.hasValidAccess(this)) {
                recognizeNext();
            }else{
                DialogHelper.showVipDialog(this,editMode?"Certificateedit-wenzishibie":"Certificate-wenzishibie");
            }

        }
        // Sharing first persists unsaved work, the same way the save button does, and then offers
        // the export formats.
        if (view.getId() == R.id.pdf_share) {
            AppUtils.logInfo(editMode?"Certificateedit-daochu":"Certificate-daochu");
            // This write runs on the main thread, unlike the save button's background thread.
            if (!saved) {
                for (int a = 0; a < scanModels.size(); a++) {
                    if (processedBitmaps[a] != null) {
                        //滤镜处理后的图片保存
                        FileShareHelper.saveBitmap(processedBitmaps[a], scanModels.get(a).getCurrentPath());
                    }
                    if (originalBitmaps[a] != null) {
                        //裁剪后的图，保存
                        FileShareHelper.saveBitmap(originalBitmaps[a], scanModels.get(a).getFilePath());
                    }
                }
                // As on save: the points for the full images no longer fit the cropped files.
                cropPoints.clear();
                saveDocument();
            }


            // The dialog is shown before the options are set; the chosen index goes straight to
            // exportFile.
            ShareDialog shareDialog = new ShareDialog(this, R.style.download_dialog);
            shareDialog.show();
            shareDialog.setOptions(buildShareOptions());
            shareDialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int selectedId) {

                    exportFile(selectedId);
                }
            });
        }
    }

    /**
     * Shows the best available bitmap per slot. Template 0 uses both slots; other templates hide
     * the second image and show only page 0.
     */
    public final void updatePreview() {
        // Index 0 is the only two-sided layout, matching composeIdCardPage in the save and export
        // paths.
        if (selectedIndex == 0) {
            pdf_image2.setVisibility(View.VISIBLE);

            if (processedBitmaps[0] != null) {
                pdf_image1.setImageBitmap(processedBitmaps[0]);
            } else {
                pdf_image1.setImageBitmap(originalBitmaps[0]);
            }
            if (processedBitmaps[1] != null) {
                pdf_image2.setImageBitmap(processedBitmaps[1]);
            } else {
                pdf_image2.setImageBitmap(originalBitmaps[1]);
            }

        } else {
            // GONE rather than INVISIBLE, so the hidden slot takes up no space on the sheet.
            pdf_image2.setVisibility(View.GONE);

            if (processedBitmaps[0] != null) {
                pdf_image1.setImageBitmap(processedBitmaps[0]);

            } else {
                pdf_image1.setImageBitmap(originalBitmaps[0]);
            }
        }


    }

    /**
     * Runs OCR one page at a time using a 1-based recognizePage. Each result calls this method
     * again, and when the counter passes the last page it opens the result screen with the
     * collected text. Example with two pages: page 1 reads file 0 and the counter goes to 2, page
     * 2 reads file 1 and it goes to 3, and 3 equals 2 + 1, which ends the chain.
     */
    public final void recognizeNext() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The OCR callback may arrive off the main thread, so the dialog and navigation
                // are posted to the UI thread.
                loadingDialog.show("正在识别中第" + recognizePage + "张...", false);
                //全部识别完成后跳转结果页面
                if (recognizePage == scanModels.size() + 1) {
                    loadingDialog.dismiss();
                    Intent intent = new Intent(CertificateActivity.this, MultiWordResultActivity.class);
                    intent.putExtra("title", pageTitle);
                    intent.putExtra("content", resultText);
                    intent.putExtra("scanModels", (Serializable) scanModels);
                    intent.putExtra("save", false);
                    startActivity(intent);
                }
            }
        });

        // Same end test as in the runnable; it stops before indexing past the last page.
        if (recognizePage == scanModels.size() + 1) {
            return;
        }

        // Reads from the cropped file path, not from the filtered output.
        OcrClient.recognize(this, scanModels.get(recognizePage - 1).getFilePath(), new OcrClient.OcrCallback() {
            @Override
            public void onProgress(int p) {
            }

            @Override
            public void onResult(String result) {
                Log.i("picturetoword---识别结果", result);

                // The counter advances before parsing, so a malformed result still moves on to the
                // next page instead of retrying it.
                recognizePage++;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray resultArray = jsonObject.getJSONArray("words_result");
                    String text = "";
                    // Each page's lines are joined with newlines and followed by three blank
                    // lines; a page with no words adds only the separator, so page breaks stay
                    // visible.
                    if (resultArray.length() == 0) {
                        resultText = resultText + "\n\n\n";
                    } else {
                        for (int a = 0; a < resultArray.length(); a++) {
                            JSONObject resultObject = resultArray.getJSONObject(a);
                            text = text + resultObject.getString("words") + "\n";
                        }
                        resultText = resultText + text + "\n\n\n";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recognizeNext();
            }
        });
    }

    /**
     * Upserts the ScanRecord. The first call builds a new record with the template type, title,
     * pages and current time, and sets saved. Later calls refresh the title and pages on the
     * existing record.
     */
    public final void saveDocument() {
        if (saved) {
            // Fills in a missing time from the title. Example: a title "Name part1_part2" gives
            // the time "part1 part2". If the title has no space or no underscore, the time stays
            // unset.
            if (document.getTime() == null && document.getTitle() != null) {
                String[] titleParts = document.getTitle().split(" ");
                if (titleParts.length > 1) {
                    String[] timeParts = titleParts[1].split("_");
                    if (timeParts.length > 1) {
                        document.setTime(timeParts[0] + " " + timeParts[1]);
                    }
                }
            }
            // This runs after the time is backfilled, which reads the record's old title before it
            // is replaced.
            document.setTitle(pageTitle);
            document.setScanModels(scanModels);
        }
        //首次保存，新建记录
        else {
            // sort is fixed from the chosen template here, so a later edit session finds the same
            // template through loadTemplates.
            sort = templates.get(selectedIndex).getType();
            document = new ScanRecord();
            document.setSort(sort);
            document.setTitle(pageTitle);
            document.setScanModels(scanModels);
            document.setTime(AppInfoHelper.getCurrentTime());
            // Later calls take the update branch and reuse this record instead of creating another
            // one.
            saved = true;
        }

        // insertOrReplace makes repeated saves update one row instead of adding duplicates.
        DatabaseHelper.getInstance().getDao().insertOrReplace(document);
    }

    /**
     * Exports the composed page as PDF (0), Word (1) or any other index as the JPEG itself, then
     * opens the share flow. The analytics event name is worked out first so that the access dialog
     * can report it too.
     */
    public final void exportFile(int selectedId) {
        // The event is chosen from the format and from whether this is an edit session.
        String event = selectedId==0?(editMode?"Certificateedit-pdf":"Certificate-pdf"):
                ((selectedId==1)?(editMode?"Certificateedit-word":"Certificate-word"):(editMode?"Certificateedit-tupian":"Certificate-tupian"));
        // Without access nothing is composed or written; the method returns after showing the
        // upgrade dialog.
        boolean hasValidAccess = AppPrefs.hasValidAccess(this);
        if(!hasValidAccess){
            DialogHelper.showVipDialog(this,event);
            return;
        }


        AppUtils.logInfo(event);

        loadingDialog.show("正在导出...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //合并横纵图的bitmap
                Bitmap page = selectedIndex == 0 ? CertificateComposer.composeIdCardPage(processedBitmaps[0] != null ? processedBitmaps[0] : originalBitmaps[0], processedBitmaps[1] != null ? processedBitmaps[1] : originalBitmaps[1], CertificateActivity.this) : CertificateComposer.composeScaledPage(processedBitmaps[0] != null ? processedBitmaps[0] : originalBitmaps[0], templates.get(selectedIndex).getHeight(), templates.get(selectedIndex).getWidth(), CertificateActivity.this);

                //存本地
                String name = CertificateActivity.this.getCacheDir().getAbsoluteFile().getAbsolutePath() + "/" + pageTitle + ".jpg";
                // The converters take a list of image paths; here it holds the single composed
                // JPEG.
                List<String> list = new ArrayList<>();
                list.add(name);
                FileShareHelper.saveBitmap(page, name);
                // The page is recycled right after it is written, since only the file is used from
                // here on.
                if (page != null) {
                    page.recycle();
                }


                try {
                    // For the image option, name still points at the JPEG, so that file is what
                    // gets shared.
                    if (selectedId == 0) {
                        // name is replaced by the path the converter returns.
                        name = PdfFiles.createNamedPdfFromImages(list, pageTitle);
                    } else if (selectedId == 1) {
                        name = ClipboardHelper.createWordFromImages(list, pageTitle);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    name = null;
                } catch (com.itextpdf.text.DocumentException e) {
                    e.printStackTrace();
                    name = null;
                }
                // name is reassigned above, so a final copy is needed for the UI runnable. If
                // conversion throws, nothing is shared and shareFile tells the user it failed.
                String finalName = name;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileShareHelper.shareFile(CertificateActivity.this, finalName);
                        loadingDialog.dismiss();
                    }
                });

            }
        }).start();
    }

    /**
     * Applies filter index 0–4 to every page. The in-memory cropped page goes into
     * processedBitmaps for the preview, and the same filter applied to the file on disk is written
     * to the page's output path. It runs on the FilterSelectListener thread.
     */
    public final void applyFilter(int currentSelectedFilterIndex) {
        Bitmap pdfBitmap = null, edit = null;
        for (int a = 0; a < scanModels.size(); a++) {
            ScanModel scanModel = scanModels.get(a);
            // The index is stored on each page so that edit mode can restore the selection from
            // the first page.
            scanModel.setSelectId(currentSelectedFilterIndex);
            edit = FileShareHelper.decodeBitmap(scanModel.getFilePath());


            //第一次点击滤镜设置图片输出路径
            if (scanModel.getCurrentPath() == null) {
                // The output file is created once per page on the first filter use; later filters
                // overwrite the same path.
                scanModel.setCurrentPath(FileShareHelper.getOutputFile(this, "scan").getAbsolutePath());
            }

            // The case numbers must match the thumbnail order set in generateFilterPreviews.
            switch (currentSelectedFilterIndex) {
                case 0:
                    // Filter 0 makes the processed slot point at the very same Bitmap object as
                    // the original slot.
                    processedBitmaps[a] = originalBitmaps[a];
                    break;
                case 1:
                    // When the page model already holds a bitmap for this filter, the page is
                    // skipped with continue, so nothing is recomputed or written for it.
                    if (scanModel.getScanbitmap() == null) {

                        processedBitmaps[a] = ImageFilters.dodgeBlend(originalBitmaps[a], CertificateActivity.this);
                        pdfBitmap = ImageFilters.dodgeBlend(edit, CertificateActivity.this);

                    } else {
                        // continue bypasses the save step below for this page.
                        continue;
                    }

                    break;
                case 2:

                    if (scanModel.getBlackbitmap() == null) {
                        processedBitmaps[a] = ImageFilters.binarizeWithBlur(originalBitmaps[a], 120, CertificateActivity.this);
                        pdfBitmap = ImageFilters.binarizeWithBlur(edit, 120, CertificateActivity.this);
                    } else {
                        continue;
                    }

                    break;
                case 3:

                    if (scanModel.getLightbitmap() == null) {
                        processedBitmaps[a] = ImageFilters.brighten(originalBitmaps[a], 50);
                        pdfBitmap = ImageFilters.brighten(edit, 50);
                    } else {
                        continue;
                    }
                    break;
                case 4:
                    if (scanModel.getGraybitmap() == null) {
                        processedBitmaps[a] = ImageFilters.desaturate(originalBitmaps[a]);
                        pdfBitmap = ImageFilters.desaturate(edit);
                    } else {
                        continue;
                    }
                    break;
                default:
                    continue;

            }

            // A non-zero filter saves its result from the file; filter 0 writes the unfiltered
            // decode back to the output path.
            if (currentSelectedFilterIndex != 0) {
                FileShareHelper.saveBitmap(pdfBitmap, scanModel.getCurrentPath());
            } else {
                FileShareHelper.saveBitmap(edit, scanModel.getCurrentPath());
            }
        }
        // Only the last page's temporary bitmaps are still referenced here once the loop has
        // finished.
        if (pdfBitmap != null) {
            pdfBitmap.recycle();
        }
        if (edit != null) {
            edit.recycle();
        }
    }

    /**
     * Forwards a filter tap to the activity: it shows a dialog, filters on a background thread,
     * then refreshes the preview and the selection on the UI thread.
     */
    public class FilterSelectListener implements DialogListener {

        private final CertificateActivity activity;

        public FilterSelectListener(CertificateActivity certificateActivity) {
            this.activity = certificateActivity;
        }

        @Override
        public void onItemClick(int index) {

            // Non-cancelable, so no second tap can start another filter pass on the shared arrays
            // while this one runs.
            activity.loadingDialog.show("加载中...", false);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Runs off the main thread because it decodes and filters every page.
                    activity.applyFilter(index);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            activity.updatePreview();
                            activity.loadingDialog.dismiss();
                            // The selection is recorded only after the work finishes, so the
                            // strip's highlight matches what is shown.
                            activity.selectedFilter = index;
                            activity.scanAdapter.setSelectedPosition(index);

                        }
                    });
                }
            }).start();


        }
    }

    /**
     * Handles the return from the crop editor. The sticky points are always removed, and on
     * success every page is re-cropped from its file with the points delivered through
     * setCropPoints.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sticky event is removed even when the editor was cancelled.
        if (requestCode == 1002) {
            // The sticky crop points were for this MultiScanActivity session only; a later session
            // must not receive them.
            EventBus.getDefault().removeStickyEvent(ArrayList.class);
        }
        // Only a confirmed result triggers the re-crop below.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            Log.i("MulitScanAcitivity", "------5");
            loadingDialog.show("正在处理");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop runs over cropPoints, not scanModels. After a save, cropPoints is
                    // empty, so nothing is re-cropped unless new points were posted.
                    for (int a = 0; a < cropPoints.size(); a++) {
                        Bitmap originalbitmap = FileShareHelper.decodeBitmap(scanModels.get(a).getFilePath());

                        // Each page is re-cropped from its source file, not from the cropped
                        // bitmap already held.
                        originalBitmaps[a] = SmartCropper.crop(originalbitmap, cropPoints.get(a));

                        // Filter output exists only once a filter has been applied, so it is
                        // re-cropped only then.
                        if (scanModels.get(a).getCurrentPath() != null) {
                            Bitmap editbitmap = FileShareHelper.decodeBitmap(scanModels.get(a).getCurrentPath());
                            processedBitmaps[a] = SmartCropper.crop(editbitmap, cropPoints.get(a));
                            if (editbitmap != null) {
                                editbitmap.recycle();
                            }

                        }

                        if (originalbitmap != null) {
                            originalbitmap.recycle();
                        }

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            updatePreview();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * With unsaved work it asks through ExportDialog, and any choice restarts MainActivity on a
     * cleared task; choice 1 also asks it to reopen the camera for certificates. When the work is
     * saved it persists the record once more and returns to MainActivity the same way.
     */
    @Override
    public void onBackPressed() {
        if (!saved) {
            ExportDialog dialog = new ExportDialog(this, R.style.download_dialog);
            dialog.show();
            dialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int selectedId) {
                    Intent intent = new Intent(CertificateActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Only choice 1 adds the camera extras; every other choice just returns home.
                    if (selectedId == 1) {
                        intent.putExtra("camera", true);
                        intent.putExtra("type", "certificate");
                    }
                    startActivity(intent);
                }
            });
        } else {
            // finish only schedules the close, so saveDocument still runs in full on this call.
            finish();
            saveDocument();
            Intent intent = new Intent(CertificateActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }


    }

    /**
     * Restores either an edit session from the serialized record or a new session from the intent,
     * then builds the UI in the order the later steps depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ButterKnife.bind(this);
        StatusBarHelper.setLightStatusBar(true, this);
        // saved starts equal to editMode on the next line, so an edit session counts as already
        // saved and saveDocument updates the existing record.
        loadingDialog = new LoadingDialog(this);
        //编辑模式跳转过来
        saved = editMode = getIntent().getBooleanExtra("isEdit", false);
        //编辑模式从保存的记录恢复数据
        if (editMode) {
            // The record arrives as the serializable "data" entry inside the "model" bundle, the
            // same shape the save button sends to CertiPdfActivity.
            Bundle bundle = getIntent().getBundleExtra("model");
            document = (ScanRecord) bundle.getSerializable("data");

            pageTitle = document.getTitle();
            scanModels = document.getScanModels();
            sort = document.getSort();
            // The selected filter is read from the first page only; this needs at least one page.
            selectedFilter = document.getScanModels().get(0).getSelectId();

        } else {
            // A new session gets the template index from the intent; in edit mode it is found
            // through sort in loadTemplates.
            selectedIndex = getIntent().getIntExtra("position", 0);
            // The page list is taken from the serializable extra, which gives this activity its
            // own deserialized list.
            scanModels = (List<ScanModel>) getIntent().getSerializableExtra("scanModels");

        }
        // loadTemplates sets selectedIndex from the record's sort in edit mode, so it runs before the
        // corner radius is chosen.
        loadTemplates();
        // The rounded corners follow selectedIndex, which must already be final, so this runs
        // after loadTemplates.
        if (selectedIndex == 0 || selectedIndex == 2) {
            pdf_image1.setDefaultRadius(DimenUtils.dpToPx(5));
            pdf_image2.setDefaultRadius(DimenUtils.dpToPx(5));
        } else {
            pdf_image1.setDefaultRadius(DimenUtils.dpToPx(0));
            pdf_image2.setDefaultRadius(DimenUtils.dpToPx(0));
        }

        // Registered before layoutPages and the click handlers, so crop points posted from here on
        // reach setCropPoints.
        EventBus.getDefault().register(this);

        // Sets pageTitle and reads selectedIndex, so it runs after loadTemplates and before
        // setupNavView.
        layoutPages();

        // Shows pageTitle, which layoutPages has already set.
        setupNavView();

        // The previews start after the pages are known; in edit mode selectedFilter was restored
        // above.
        setupFilterList();
        AppUtils.logInfo(editMode?"Certificateedit Start":"Certificate Start");
    }

    /**
     * Frees every cached bitmap and unregisters from EventBus, matching the register call in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null slots are skipped, since a slot is filled only when that page or filter was loaded.
        for (Bitmap b : filterBitmaps) {
            if (b != null) b.recycle();
        }
        for (Bitmap b : originalBitmaps) {
            if (b != null) b.recycle();
        }
        for (Bitmap b : processedBitmaps) {
            if (b != null) b.recycle();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Takes the crop points posted on the bus and stores them in cropPoints, which
     * onActivityResult reads on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCropPoints(List<Point[]> points) {
        Log.i("MulitScanAcitivity", "------4");
        // This replaces the list itself rather than copying into it, so later clear calls act on
        // the list that was posted.
        cropPoints = points;
    }

}
