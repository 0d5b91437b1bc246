/*
 * Shows a multi-page scan as a three-column grid of pages and, unless the sort type is "general",
 * a horizontal strip of filter previews built from the first page. Pages come either from separate
 * intent extras for a new session or from a serialized ScanRecord in edit mode. The camera and
 * page-editor screens send updated page lists back through onActivityResult, which refreshes the
 * grid and saves. Filtering, text recognition, long-image merging and PDF/Word export run on
 * worker threads and hand results back through runOnUiThread. Recognition keeps its progress in
 * pageIndex and contentText, and saveRecord turns editMode on after the first insert so later
 * saves replace that record.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itextpdf.text.DocumentException;
import common.scan.app.adapter.MultiPageAdapter;
import app.scan.core.adapter.ScanAdapter;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ShareOption;
import common.scan.app.listener.ItemRemoveListener;
import app.util.screen.DimenUtils;
import app.helper.ClipboardHelper;
import app.helper.FileShareHelper;
import app.helper.FileSizeUtils;
import app.helper.ImageFilters;
import app.helper.PdfFiles;
import app.helper.RecognizeHelper;
import app.helper.StatusBarHelper;
import app.util.dialog.DialogListener;
import app.util.dialog.ExitConfirmDialog;
import app.common.core.view.SpaceDecoration;
import app.util.dialog.RenameDialog;
import app.util.dialog.ShareDialog;
import app.util2.AppInfoHelper;
import app.util2.StorageDirs;

import com.daldevel.picturetoword.Camera.CameraActivity;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import app.util.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultipleMainActivity extends Activity {

    @BindView(R.id.bt_complete)
    public TextView bt_complete;
    @BindView(R.id.multi_recyclerview)
    public RecyclerView multi_recyclerview;
    @BindView(R.id.nav_title)
    public TextView navTitle;
    @BindView(R.id.scan_recyclerview)
    public RecyclerView scan_recyclerview;
    /**
     * Page list shared by both adapters and by every worker thread. onCreate and the 1001 result
     * replace it outright, so each change is followed by updateData to give the grid the current
     * list.
     */
    public List<ScanModel> scanModels = new ArrayList<>();
    /**
     * Compared with "general" in onResume and onBackPressed: "general" hides the filter strip and
     * the complete button, and it always routes back presses through the exit dialog.
     */
    public String sortType;
    public MultiPageAdapter multiAdapter;
    /**
     * Index of the last filter applied, 0 to 4. In edit mode it is restored from the first page's
     * selectId, and onResume pushes it to the preview strip.
     */
    public int selectedId = 0;
    public ScanAdapter scanAdapter;
    /**
     * One-based counter of the page being recognized; the value scanModels.size()+1 marks
     * completion. With 3 pages, pages are recognized at 1, 2 and 3, and the value 4 opens the
     * result screen.
     */
    public int pageIndex=1;
    /**
     * Recognized text of every page in order, reset to "" before each run; each page adds its text
     * followed by three line breaks.
     */
    public String contentText;
    public ScanRecord record;

    public boolean editMode;
    public LoadingDialog progressDialog;
    public String title;

    /**
     * Five previews of the first page, slot i holding the result of filter i as numbered in
     * applyFilter. Slots stay null until loadThumbnails runs, which is why onDestroy checks each
     * one before recycling.
     */
    public Bitmap[] bitmaps = new Bitmap[5];
    public List<?> itemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_main);

        StatusBarHelper.setLightStatusBar(true,this);
        ButterKnife.bind(this);
        // Defaults to a new session when the "isEdit" extra is absent.
        editMode = getIntent().getBooleanExtra("isEdit",false);
        progressDialog=new LoadingDialog(this);
        if(editMode){
            // Edit mode reads the whole record from the "model" bundle under "data". selectedId
            // comes from page 0, so an edited record must hold at least one page.
            record = (ScanRecord) getIntent().getBundleExtra("model").getSerializable("data");
            title = record.getTitle();
            scanModels = record.getScanModels();
            sortType = record.getSort();
            selectedId=record.getScanModels().get(0).getSelectId();
        }else {
            // A new session gets title, pages and sort type as separate extras; record stays null
            // until the first saveRecord.
            title = getIntent().getStringExtra("title");
            scanModels = (List<ScanModel>) getIntent().getSerializableExtra("scanModels");
            sortType = getIntent().getStringExtra("type");
        }
        navTitle.setText(title);
        // initGrid hands the current scanModels reference to the grid adapter. initScanList must
        // create scanAdapter here because onResume, which runs after onCreate, calls it.
        initGrid();
        initScanList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the preview bitmaps are recycled here; page images live in files and are decoded
        // only when needed.
        for (Bitmap bitmap : bitmaps) {
            if(bitmap!=null){
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so non-general previews are rebuilt from whatever
        // page is first at that time.
        if(scanModels.size()>0){
            if(sortType.equals("general")){
                scan_recyclerview.setVisibility(View.GONE);
                bt_complete.setVisibility(View.GONE);
            }else {
                loadThumbnails();
                scan_recyclerview.setVisibility(View.VISIBLE);
                scanAdapter.setSelectedPosition(selectedId);
                bt_complete.setVisibility(View.VISIBLE);
            }
        }else {
            scan_recyclerview.setVisibility(View.GONE);
        }
    }

    private void initScanList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        scan_recyclerview.setLayoutManager(layoutManager);
        // Spacing passed to SpaceDecoration by key: 5dp on the left of each preview and 10dp below
        // it.
        HashMap<String, Integer> decorationMap = new HashMap<String, Integer>();
        decorationMap.put("left_decoration", DimenUtils.dpToPx(5));
        decorationMap.put("bottom_decoration", DimenUtils.dpToPx(10));

        scan_recyclerview.addItemDecoration(new SpaceDecoration(decorationMap));
        scanAdapter = new ScanAdapter(this);
        // The clicked preview position is the filter index. Every page is rewritten off the main
        // thread, and the grid and selection are updated only after all files are saved.
        scanAdapter.setOnItemClickListener(new DialogListener() {
            @Override
            public void onItemClick(int index) {
                progressDialog.show("加载中...",false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        applyFilter(index);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The grid reloads from the same list, picking up the images just
                                // written to each page's currentPath.
                                multiAdapter.updateData(scanModels);
                                progressDialog.dismiss();
                                selectedId=index;
                                scanAdapter.setSelectedPosition(index);
                            }
                        });

                    }
                }).start();

            }
        });
        scan_recyclerview.setAdapter(scanAdapter);
    }

    /**
     * Recognizes one page and schedules the next. It is first called from a worker thread by the
     * recognition button, then from the UI thread after each callback. With 2 pages, pageIndex 1
     * reads page 0, the callback raises it to 2 and page 1 is read, and at 3 the result screen
     * opens.
     */
    private void recognizeNext() {

        // The progress text and the completion step run on the UI thread because this method is
        // first entered from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show("正在识别中第"+pageIndex+"张...",false);
                // This check inside the UI runnable decides whether to open the results. The same
                // test below stops another recognition from starting.
                if (pageIndex==scanModels.size()+1) {
                    //识别完成

                    progressDialog.hide();

                    Intent intent;
                    if(editMode){
                        // In edit mode the text is stored on the record's first page and the whole
                        // record is passed on. Otherwise title, text and pages travel as separate
                        // extras.
                        record.getScanModels().get(0).setContentStr(contentText);
                        intent =  new Intent(MultipleMainActivity.this, MultiWordResultActivity.class);

                        Bundle bundle=new Bundle();
                        bundle.putSerializable("data",record);
                        intent.putExtra("model",  bundle);
                        intent.putExtra("isEdit", true);
                    }else {
                        intent =  new Intent(MultipleMainActivity.this, MultiWordResultActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("content", contentText);
                        intent.putExtra("scanModels", (Serializable) scanModels);
                    }
                    startActivity(intent);
                }
            }
        });
        // Returns without starting a thread once every page has been handled.
        if (pageIndex==scanModels.size()+1) {
            //识别完成
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Recognition reads the original file path, not the filtered currentPath.
                RecognizeHelper.recognize(MultipleMainActivity.this, scanModels.get(pageIndex-1).getFilePath(), new RecognizeHelper.RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Text is appended and the counter advanced on the UI thread, so
                                // the next step sees the updated values.
                                contentText += result+"\n\n\n";
                                pageIndex++;
                                recognizeNext();
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed page adds only the separator, and the sequence still
                                // moves on to the next page.
                                contentText += "\n\n\n";
                                pageIndex++;
                                recognizeNext();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * One handler serves all six buttons, split by view id into separate if blocks.
     */
    @OnClick({R.id.nav_left, R.id.nav_rename,R.id.bt_document,R.id.bt_recognition,R.id.bt_share,R.id.bt_complete})
    public void OnClick(View view) {
        if(view.getId()==R.id.bt_complete){
            // Saves before restarting MainActivity in a cleared task, so the pages are stored even
            // though this screen is discarded.
            saveRecord();
            MainApplication.setClickCount(1);
            Intent intent = new Intent(MultipleMainActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        if(view.getId()==R.id.nav_left){
            onBackPressed();
        }
        if(view.getId()==R.id.nav_rename){
            RenameDialog renameDialog=new RenameDialog(this,R.style.qrcode_dialog);
            renameDialog.show();
            renameDialog.setTitle(navTitle.getText().toString());
            renameDialog.setOnConfirmListener(new RenameDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String title) {
                    // An empty name is ignored. A new name changes only the field and header; it
                    // is stored at the next saveRecord.
                    if(title.equals("")){
                        return;
                    }
                    MultipleMainActivity.this.title = title;
                    navTitle.setText(MultipleMainActivity.this.title);
                }
            });
        }
        if(view.getId()==R.id.bt_document){
            if(scanModels.size()==0){
                Toast.makeText(this,"请先拍摄照片",Toast.LENGTH_SHORT).show();
                return;
            }
            // The page list was checked as non-empty, so saveRecord either updates or creates
            // record before it is passed to MultiPdfActivity.
            saveRecord();
            Intent intent=new Intent(this,MultiPdfActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("data",record);
            intent.putExtra("model",bundle);
            intent.putExtra("title",title);

            startActivity(intent);
        }
        if(view.getId()==R.id.bt_recognition){
            if(scanModels.size()==0){
                Toast.makeText(this,"请先拍摄照片",Toast.LENGTH_SHORT).show();
                return;
            }
            // Clears earlier output and restarts at page 1 before the chain begins.
            contentText = "";
            pageIndex = 1;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recognizeNext();
                }
            }).start();
        }

        if(view.getId()==R.id.bt_share) {


            if (scanModels.size() == 0) {
                Toast.makeText(this, "请先拍摄照片", Toast.LENGTH_SHORT).show();
                return;
            }


            // Option indexes follow buildShareOptions: 0 PDF, 1 Word, 2 separate images, 3 long
            // image. 0 and 1 go to exportFile, whose type uses the same numbering.
            ShareDialog shareDialog = new ShareDialog(this, R.style.qrcode_dialog);
            shareDialog.show();
            List<ShareOption> shareOptions = buildShareOptions();
            shareDialog.setOptions(shareOptions);
            shareDialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int index) {
                    if (index == 2) {
                        // 直接分享图片
                        List<String> paths = new ArrayList<>();
                        for (ScanModel model : scanModels) {
                            // 优先使用处理后的图片
                            String path = model.getCurrentPath() != null ? model.getCurrentPath() : model.getFilePath();
                            paths.add(path);
                        }
                        FileShareHelper.shareFiles(MultipleMainActivity.this, paths);
                    } else if (index == 3) {
                        // 生成长图
                        mergeAndSave();
                    } else {
                        // PDF / Word 导出
                        exportFile(index);
                    }
                }
            });
        }

    }

    /**
     * In edit mode the existing record is updated. Otherwise a new record is built and editMode is
     * switched on, so later saves replace that same record. With every page deleted nothing is
     * stored: the new-record path and the lists that show a record read its first page.
     */
    private void saveRecord() {
        if(scanModels.size()==0){
            return;
        }
        if (editMode) {
            // A record without a time gets one from its title when the title has a second
            // space-separated part containing "_". For title "Doc a_b_c" the second part "a_b_c"
            // splits into a, b and c, and the time becomes "a b".
            if (record.getTime() == null&&record.getTitle() != null) {
                String[] titleParts = record.getTitle().split(" ");
                if (titleParts.length > 1) {
                    String[] timeParts = titleParts[1].split("_");
                    if (timeParts.length > 1) {

                        String time = timeParts[0] + " " + timeParts[1];
                        record.setTime(time);
                    }
                }
            }

            // The record takes the screen's current sort, title and page list, so renames,
            // removals and new pages are all stored.
            record.setSort(sortType);
            record.setTitle(title);
            record.setScanModels(scanModels);
        } else {
            // A new record keeps the recognized text on its first page and takes the current time
            // from AppInfoHelper.
            scanModels.get(0).setContentStr(contentText);
            record = new ScanRecord(null, title, sortType, false, AppInfoHelper.getCurrentTime(),scanModels);
            editMode = true;
        }
        //保存到数据库
        DatabaseHelper.getInstance().getDao().insertOrReplace(record);

    }


    /**
     * 根据选中的滤镜索引，对所有图片应用滤镜并保存。
     * @param selectedIndex 滤镜索引
     */
    private void applyFilter(int selectedIndex) {
        // Each page is decoded from its original filePath, so filters never stack. Output
        // overwrites currentPath, which is created once per page from its list index.
        Bitmap bitmapsrc = null;
        Bitmap newBitmap = null;
        for (int i = 0; i < scanModels.size(); i++) {
            ScanModel scanModel = scanModels.get(i);
            // Every page records the filter, so edit mode can restore it from the first page.
            scanModel.setSelectId(selectedIndex);
            bitmapsrc = FileShareHelper.decodeBitmap(scanModel.getFilePath());
            // 确保有固定输出路径
            if (scanModel.getCurrentPath() == null) {
                File file = FileShareHelper.createTempFile(this,"scan", i);
                scanModel.setCurrentPath(file.getAbsolutePath());
            }
            switch (selectedIndex) {
                case 0: // 原图
                    FileShareHelper.saveBitmap(bitmapsrc, scanModel.getCurrentPath());
                    break;
                case 1: // 滤镜一
                    newBitmap = ImageFilters.dodgeBlend(bitmapsrc, this);
                    FileShareHelper.saveBitmap(newBitmap, scanModel.getCurrentPath());
                    break;
                case 2: // 滤镜二
                    // Filters 2 to 4 write only when the page's matching cached bitmap is null.
                    // Otherwise the currentPath file keeps whatever it held before.
                    if (scanModel.getBlackbitmap() == null) {
                        newBitmap = ImageFilters.binarizeWithBlur(bitmapsrc, 120, this);
                        FileShareHelper.saveBitmap(newBitmap, scanModel.getCurrentPath());
                    }
                    break;
                case 3: // 高亮
                    if (scanModel.getLightbitmap() == null) {
                        newBitmap = ImageFilters.brighten(bitmapsrc, 50);
                        FileShareHelper.saveBitmap(newBitmap, scanModel.getCurrentPath());
                    }
                    break;
                case 4: // 黑白
                    if (scanModel.getGraybitmap() == null) {
                        newBitmap = ImageFilters.desaturate(bitmapsrc);
                        FileShareHelper.saveBitmap(newBitmap, scanModel.getCurrentPath());
                    }
                    break;
            }
        }
        // Recycling runs once after the loop, on the bitmaps held from the last page handled.
        if (newBitmap != null) {
            newBitmap.recycle();
        }
        if (bitmapsrc != null) {
            bitmapsrc.recycle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1000 is the camera: its new pages are appended. Code 1001 is the page editor: it
        // returns the full list, which replaces the current one. Both refresh the grid and save.
        if(requestCode==1000&&resultCode==RESULT_OK){
            List<ScanModel> newModels= (List<ScanModel>) data.getSerializableExtra("models");
            scanModels.addAll(newModels);
            multiAdapter.updateData(scanModels);
            saveRecord();
        }
        if(requestCode==1001&&resultCode==RESULT_OK){
            // The field now points to the returned list, and updateData gives the grid that new
            // reference.
            scanModels= (List<ScanModel>) data.getSerializableExtra("models");
            multiAdapter.updateData(scanModels);
            saveRecord();
        }
    }

    @Override
    public void onBackPressed() {
        // 已保存过的非通用记录直接退出并保存
        if (!sortType.equals("general") && editMode) {
            // finish does not end this method, so the record is still saved after the screen is
            // marked to close.
            finish();
            saveRecord();
            return;
        }
        // Every other case asks first. Any choice restarts MainActivity in a cleared task, and
        // choice 1 also asks it to reopen the camera for the current sort type.
        ExitConfirmDialog exitDialog = new ExitConfirmDialog(this, R.style.qrcode_dialog);
        exitDialog.show();
        exitDialog.setListener(new DialogListener() {
            @Override
            public void onItemClick(int index) {
                Intent intent = new Intent(MultipleMainActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (index == 1) {
                    intent.putExtra("camera", true);
                    intent.putExtra("type", sortType);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化多页网格列表
     */
    private void initGrid() {
        // Three columns, with 5dp at each side and 10dp above each cell.
        multi_recyclerview.setLayoutManager(new GridLayoutManager(MultipleMainActivity.this, 3));
        HashMap<String, Integer> decorationMap = new HashMap<String, Integer>();
        decorationMap.put("right_decoration", DimenUtils.dpToPx(5));
        decorationMap.put("left_decoration", DimenUtils.dpToPx(5));
        decorationMap.put("top_decoration", DimenUtils.dpToPx(10));

        multi_recyclerview.addItemDecoration(new SpaceDecoration(decorationMap));
        multiAdapter = new MultiPageAdapter(this, scanModels);
        multi_recyclerview.setAdapter(multiAdapter);
        multiAdapter.setOnItemClickListener(new DialogListener() {
            @Override
            public void onItemClick(int index) {

                // Position 0 is the add-page cell, which opens the camera with request 1000. Page
                // cells are shifted by one, so tapping position 3 opens the editor at page 2 with
                // request 1001.
                if (index == 0) {
                    Intent intent = new Intent(MultipleMainActivity.this, CameraActivity.class);
                    intent.putExtra("type", "multi");
                    startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent(MultipleMainActivity.this, MultiScanActivity.class);
                    intent.putExtra("scanModels", (Serializable) scanModels);
                    intent.putExtra("title",title);
                    intent.putExtra("currentPage",index-1);
                    startActivityForResult(intent, 1001);
                }

            }
        });
        multiAdapter.setOnItemRemoveListener(new ItemRemoveListener() {
            @Override
            public void onRemove(int pos) {
                // The same one-cell shift applies here; removal is stored only at the next
                // saveRecord.
                scanModels.remove(scanModels.get(pos-1));
                multiAdapter.updateData(scanModels);
            }
        });

    }
    
    /**
     * 多页合并：将所有列表图片合并为一张长图并保存。
     */
    private void mergeAndSave() {
        progressDialog.show("导出中...",false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each page uses its filtered file when it has one, else the original. Pages that
                // fail to decode are left out of the long image.
                List<Bitmap> bitmapList = new ArrayList<>();
                for (ScanModel scanModel : scanModels) {
                    Bitmap bitmap;
                    if (scanModel.getCurrentPath() != null) {
                        bitmap = FileShareHelper.decodeBitmap(scanModel.getCurrentPath());
                        if (bitmap == null) continue;
                    } else {
                        bitmap = FileShareHelper.decodeBitmap(scanModel.getFilePath());
                        if (bitmap == null) continue;
                    }
                    bitmapList.add(bitmap);
                }
                Bitmap bitmap = ImageFilters.mergeVertically(bitmapList);
                // The long image is saved as a JPEG with a generated name under the app folder's
                // images directory. The merged bitmap is recycled once saved, and only the path is
                // shared.
                String picPath = FileShareHelper.APP_FOLDER+"/images";
                String fileName = StorageDirs.getOrCreateDir(MultipleMainActivity.this, picPath) + "/" + AppInfoHelper.createFileName() + ".jpg";
                String path = FileShareHelper.saveBitmap(bitmap, fileName);
                bitmap.recycle();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        FileShareHelper.shareFile(MultipleMainActivity.this, path);
                    }
                });
            }
        }).start();
    }


    /**
     * 构建分享列表数据模型
     * @return 分享列表数据
     */
    private List<ShareOption> buildShareOptions() {
        // The size label adds up each page's filtered-or-original file. For pages of 1.234 and
        // 0.5, "%.2f" gives "1.73", and every option shows "1.73MB".
        double fileSize = 0;
        for (int i = 0; i < scanModels.size(); i++) {
            String filePath = scanModels.get(i).getCurrentPath() != null ? 
                    scanModels.get(i).getCurrentPath() : scanModels.get(i).getFilePath();
            fileSize += FileSizeUtils.getFileSize(filePath, 3);
        }

        List<ShareOption> shareOptions = new ArrayList<>();

        String size = String.format("%.2f", fileSize);
        shareOptions.add(new ShareOption("以PDF文件分享", R.drawable.home_sub_pdf, true, true, R.color.colorLimitedFree, size + "MB"));
        shareOptions.add(new ShareOption("以Word文件分享", R.drawable.home_word, true, true, R.color.colorLimitedFree, size + "MB"));
        shareOptions.add(new ShareOption("以高清图片分享", R.mipmap.share_hd_image, true, true, R.color.colorLimitedFree, size + "MB"));
        shareOptions.add(new ShareOption("以长图分享", R.mipmap.share_hd_image, true, true, R.color.colorLimitedFree, size + "MB"));
        return shareOptions;
    }

    /**
     * 加载列表项缩略图（所有滤镜效果）
     */
    private void loadThumbnails() {
        // Nothing is built without pages because every preview is made from page 0.
        if(scanModels.size()<=0){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The first page is decoded again for each filter so that each filter starts from
                // its own unaltered source. Slot order matches the filter indexes that applyFilter
                // uses.
                bitmaps[0] = FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath());
                bitmaps[1] = ImageFilters.dodgeBlend(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()),MultipleMainActivity.this);
                bitmaps[2] = ImageFilters.binarizeWithBlur(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()),120,MultipleMainActivity.this);
                bitmaps[3] = ImageFilters.brighten(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()),50);
                bitmaps[4] = ImageFilters.desaturate(FileShareHelper.decodeBitmap(scanModels.get(0).getFilePath()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter receives the previews on the UI thread only after all five
                        // are built.
                        scanAdapter.setPreviews(bitmaps);
                    }
                });
            }
        }).start();
    }


    /**
     * 导出文件（PDF或Word）
     * @param type 导出类型：0-PDF，1-Word
     */
    private void exportFile(int type) {
        // Export uses its own loading dialog, separate from progressDialog.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show("正在导出...", false);

        // 收集所有图片路径
        List<String> paths = new ArrayList<>();
        // Paths are collected on the UI thread before the worker starts, using the filtered file
        // when one exists.
        for (int i = 0; i < scanModels.size(); i++) {
            String path = scanModels.get(i).getCurrentPath() != null ? 
                    scanModels.get(i).getCurrentPath() : scanModels.get(i).getFilePath();
            paths.add(path);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultPath = "";
                    // Type 0 builds a PDF named after the title and type 1 a Word file. For any
                    // other type resultPath stays "" and that value is still passed to shareFile.
                    if (type == 0) {
                        // PDF导出
                        resultPath = PdfFiles.createNamedPdfFromImages(paths, title);
                    } else if (type == 1) {
                        // Word导出
                        resultPath = ClipboardHelper.createWordFromImages(paths);
                    }

                    final String finalPath = resultPath;
                    MultipleMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileShareHelper.shareFile(MultipleMainActivity.this, finalPath);
                            loadingDialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    MultipleMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                } catch (DocumentException e) {
                    e.printStackTrace();
                    MultipleMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }
}
