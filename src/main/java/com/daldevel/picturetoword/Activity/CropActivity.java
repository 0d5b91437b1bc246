/*
 * Shows a taken or chosen photo for cropping and passes the result to the next screen. onCreate
 * reads filePath and selectId from the intent, shrinks a large file, decodes it and hands the
 * bitmap to cropView with automatic edge scanning on. Onclick then switches between the whole
 * image and the detected area, rotates the image, or crops it and moves on. The crop is written
 * back over filePath on a worker thread, and jumpToNext picks the next activity from selectId,
 * with access checks on the table and text routes. Every back path deletes the file at filePath,
 * while the next path keeps it for the following screen.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

import java.io.File;

import me.pqpo.smartcropperlib.view.CropImageView;

import app.util.AppUtils;
import app.util2.AppInfoHelper;
import app.helper.StatusBarHelper;
import app.helper.DialogHelper;
import app.helper.AppPrefs;
import app.helper.FileSizeUtils;
import app.helper.FileShareHelper;
import app.main.core.helper.ViewAnimHelper;
import app.util.dialog.LoadingDialog;

/**
 * 裁剪图片 界面
 */

public class CropActivity extends Activity {

    /**
     * Shown for every selectId except 1, the scan route.
     */
    @BindView(R.id.c_vip)
    public ImageView c_vip;
    /**
     * Defaults to 0 when the extra is missing, which falls into the text-recognition branch of
     * both onCreate and jumpToNext.
     */
    public int selectId;//点击的选项
    /**
     * tv_all and tv_crop form a toggle pair with one visible at a time; tv_all is visible while
     * auto scanning is on and switches to the whole image.
     */
    @BindView(R.id.tv_all)
    public TextView tv_all;
    @BindView(R.id.tv_crop)
    public TextView tv_crop;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.rl_next)
    public RelativeLayout rl_next;

    @BindView(R.id.pop_help)
    public RelativeLayout pop_help;

    /**
     * Looked up with findViewById after the bitmap check rather than bound by ButterKnife, so it
     * is still null if onCreate finishes early.
     */
    public CropImageView cropView;
    /**
     * The image currently shown in cropView; each rotation replaces it, and onDestroy recycles the
     * last one.
     */
    public Bitmap bitmap;
    public String filePath;//拍照后图片存储路径

    public int rotateAngle = 0;
    public LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        StatusBarHelper.setStatusBar(true, this);
        loadingDialog = new LoadingDialog(this);
        // Must follow setContentView, because the binding searches the inflated layout and fails
        // on a missing view.
        ButterKnife.bind(this);
        initNavView();


        String filePathintent = getIntent().getStringExtra("filePath");
        Log.i("CropActivity", filePathintent);
        filePath = getIntent().getStringExtra("filePath");
        // Read once here and reused by the labels below and by jumpToNext after the crop.
        selectId = getIntent().getIntExtra("selectId", 0);

        // Size is read before decoding; files over 6 MB (getFileSize unit 3) are compressed in
        // place, so the bitmap loaded below comes from the rewritten file.
        double fileSize = FileSizeUtils.getFileSize(filePath, 3);
        Log.i("CropActivity", "onCreate: " + fileSize);
        if (fileSize > 6) {
            File file = new File(filePath);
            FileShareHelper.compressImage(file);
        }

        // Decoded only after the possible compression, so it reflects the rewritten file.
        bitmap = FileShareHelper.decodeBitmap(filePath);

        // Without a decodable image there is nothing to crop, so the screen closes before any
        // click can touch cropView or bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "没有图片，请重新拍摄或选择图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //保存压缩后的bitmap
        FileShareHelper.saveBitmap(bitmap, filePath);

        cropView = findViewById(R.id.crop_view);
        // The offset scales with the bitmap width: a 2160 px wide image gives 370, and a 1080 px
        // one gives 185.
        float offset = bitmap.getWidth() * 1f / 2160 * 370;

        cropView.setAutoScanEnable(true);
        cropView.setImageToCrop(bitmap, offset);

        // Auto scanning starts on, so the button shown is the one that switches to the whole
        // image.
        tv_all.setVisibility(View.VISIBLE);
        tv_crop.setVisibility(View.GONE);

        ViewAnimHelper.startAnimation(R.anim.anim_blink, rl_next, this);

        if (selectId == 1) {
            tv_next.setText("下一步");
            c_vip.setVisibility(View.GONE);
        } else {
            tv_next.setText("识别");
            c_vip.setVisibility(View.VISIBLE);
        }

        // Chooses the log tag: 1 gives Scancrop, 6 gives Tablecrop, and every other value,
        // including 3, gives Wenzicrop.
        String content = "";
        if (selectId == 1) {
            content = "Scancrop Start";
        } else if (selectId == 6) {
            content = "Tablecrop Start";
        } else {
            content = "Wenzicrop Start";
        }

        AppUtils.logInfo(content);

    }


    /**
     * A single handler for all five buttons; the checks are independent ifs on the view id, so
     * only the block for the clicked view runs.
     */
    @OnClick({R.id.tv_all, R.id.tv_crop, R.id.btn_back, R.id.btn_rotate, R.id.tv_next})
    public void Onclick(View v) {

        if (v.getId() == R.id.btn_back) {
            // finish does not stop this method, so the delete below still runs.
            finish();
            FileShareHelper.deleteFile(filePath);
        }

        if (v.getId() == R.id.tv_all) {
            tv_crop.setVisibility(View.VISIBLE);
            tv_all.setVisibility(View.GONE);

            // An offset of 0 with auto scanning off selects the whole image.
            float offset = 0;

            cropView.setAutoScanEnable(false);
            cropView.setImageToCrop(bitmap, offset);

        }
        if (v.getId() == R.id.tv_crop) {
            tv_crop.setVisibility(View.GONE);
            tv_all.setVisibility(View.VISIBLE);

            // Recomputed from the current bitmap, so after a rotation it uses the new width.
            float offset = bitmap.getWidth() * 1f / 2160 * 370;
            cropView.setAutoScanEnable(true);
            cropView.setImageToCrop(bitmap, offset);
        }

        if (v.getId() == R.id.btn_rotate) {

            // The angle accumulates for the record; the bitmap is already rotated, so each press
            // turns it by a further 90 degrees.
            rotateAngle += 90;

            // Rotation leaves auto scanning off and the offset at 0, the same state tv_all sets,
            // but the tv_all and tv_crop labels are not swapped.
            bitmap = FileShareHelper.rotateBitmap(bitmap, 90);
            cropView.setAutoScanEnable(false);
            cropView.setImageToCrop(bitmap, 0);
        }

        if (v.getId() == R.id.tv_next) {

            //耗时操作放到子线程中处理
            loadingDialog.show("处理中...");
            // Cropping and writing the file happen off the main thread while the dialog is shown.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap cropbm = cropView.crop();
                    // Overwrites the file at filePath, so the next screen reads the cropped image
                    // from the same path it was given.
                    FileShareHelper.saveBitmap(cropbm, filePath);
                    if (cropbm != null)
                        cropbm.recycle();

                    //转回主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();

                            jumpToNext();
                        }
                    });

                }
            }).start();
        }

    }


    //下一步，不同的跳转逻辑
    public final void jumpToNext() {
        Intent intent;
        // Routes: 1 goes to SaveActivity, 3 to TranslateActivity, 6 to TableRecActivity, and
        // anything else to WordResultActivity.
        if (selectId == 1) {
            AppUtils.logInfo("Scancrop-baocunanniudianji");
            intent = new Intent(CropActivity.this, SaveActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("title", "文件扫描 " + AppInfoHelper.getTitleSuffix());
        } else if (selectId == 3) {
            intent = new Intent(CropActivity.this, TranslateActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("isScan", true);
            // type is forwarded unchanged from the intent that opened this screen.
            intent.putExtra("type", getIntent().getStringExtra("type"));
        } else if (selectId == 6) {
            AppUtils.logInfo("Tablecrop-baocunanniudianji");

            // Continues when either check passes; when both fail it shows the dialog and returns
            // without starting anything, leaving the cropped file in place and this screen open.
            if (!AppPrefs.hasValidAccess(this) && !AppPrefs.isFirstOpenOnce(this)) {
                DialogHelper.showVipDialog(this, "Tablecrop-baocunanniudianji");
                return;
            }
            intent = new Intent(this, TableRecActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("type", getIntent().getStringExtra("type"));
        } else {
            AppUtils.logInfo("Wenzicrop-baocunanniudianji");

            // The same gate as the table route, but its second check is isFirstOpenToday.
            if (!AppPrefs.hasValidAccess(this) && !AppPrefs.isFirstOpenToday(this)) {
                DialogHelper.showVipDialog(this, "Wenzicrop-baocunanniudianji");
                return;
            }

            intent = new Intent(CropActivity.this, WordResultActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("type", getIntent().getStringExtra("type"));
        }
        // No finish here, so this screen stays in the back stack behind the next one.
        startActivity(intent);
    }


    /**
     * Gives the nav bar's back view the same close-and-delete behaviour as btn_back.
     */
    public final void initNavView() {
        NavView navView = findViewById(R.id.nav_view);
        navView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                FileShareHelper.deleteFile(filePath);//删除原图
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which has already begun finishing the activity.
        FileShareHelper.deleteFile(filePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when decoding failed and onCreate finished early.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


}
