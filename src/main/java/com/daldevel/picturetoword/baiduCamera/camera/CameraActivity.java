/*
 * Runs the app's camera screen: the user picks a recognition mode from a tab strip, shoots or
 * picks photos, and each image is sent to a follow-up activity. onCreate binds views, wires the
 * camera, reads the intent's content type into contentType and typeIndex, builds the tabs and
 * certificate list, and lets updateViewsForType lay out the controls for that mode. Shots arrive
 * through pictureCallback. Single shots go to openResultPage, which picks the target by typeIndex
 * and the crop toggle. Batch and two-sided certificate shots collect in selectedMedia until the
 * next button or a second picture sends them on.
 */
package com.daldevel.picturetoword.baiduCamera.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.AppUtils;
import com.app.core.adapter.CameraPagerAdapter;
import app.ui.adapter.CertTypeAdapter;
import app.util.dialog.DialogListener;
import app.common.core.view.GlideEngine;
import app.common.core.view.SpaceDecoration;
import app.scan.core.model.ScanModel;
import com.app.core.support.ocr.OcrInitializer;
import com.app.core.support.ocr.OcrReleaser;
import com.app.core.support.ocr.PermissionRequester;
import app.util.screen.DimenUtils;
import app.helper.AppPrefs;
import app.helper.DialogHelper;
import app.helper.PermissionHelper;
import app.helper.StatusBarHelper;
import com.bumptech.glide.Glide;
import app.util2.AppInfoHelper;
import app.util2.ScreenUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.CropActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.SaveActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.PagerSlidingTabStrip;
import com.daldevel.picturetoword.View.ResizableHeightImageView;
import com.daldevel.picturetoword.baiduCamera.crop.FrameOverlayView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraActivity extends FragmentActivity {
    private static final int REQUEST_CODE_ALBUM = 188;//多选照片返回码
    @BindView(R.id.iv_alumb)
    public ImageView iv_alumb;
    @BindView(R.id.tv_size)
    public TextView tv_size;
    @BindView(R.id.tv_muitle)
    public TextView tv_muitle;
    @BindView(R.id.tv_single)
    public TextView tv_single;
    @BindView(R.id.text_tip)
    public TextView text_tip;
    @BindView(R.id.takePhotoBtn)
    public ImageView takePhotoBtn;
    @BindView(R.id.lightButton)
    public ImageButton lightButton;
    @BindView(R.id.album_button)
    public TextView album_button;
    @BindView(R.id.next_button)
    public TextView next_button;
    @BindView(R.id.cm_crop)
    public ImageButton cm_crop;
    @BindView(R.id.center_topView)
    public RelativeLayout center_topView;
    @BindView(R.id.guide_image)
    public ResizableHeightImageView guide_image;
    @BindView(R.id.certificate_recyclerview)
    public RecyclerView certificate_recyclerview;
    @BindView(R.id.vip_icon)
    public ImageView vip_icon;
    @BindView(R.id.kuang_focus_view)
    public RelativeLayout kuang_focus_view;
    /**
     * Certificate-type list adapter. Its selected position (0 to 4 in the click handler) chooses
     * the guide picture and the capture mask in switchCameraMode. Position 0 also turns on the
     * two-picture flow.
     */
    public CertTypeAdapter adapter;
    public CameraView cameraView;
    public PagerSlidingTabStrip tabStrip;
    public String contentType;
    /**
     * Whether on-device scanning is on. readIntentExtras turns it off when no token came with the
     * intent, unless nativeEnableManual is set, then hands it to cameraView.setEnableScan.
     */
    public boolean nativeEnable;
    public boolean nativeEnableManual;
    public OCRCameraLayout ocrCameraLayout;
    public FrameOverlayView frameOverlayView;
    public FocusView focusView;
    public Handler handler = new Handler();
    /**
     * Position of contentType within contentTypes. Values 0 to 6 double as the tab index; any
     * larger value hides the tab strip.
     */
    public int typeIndex;
    public int lastSelectedPosition;
    /**
     * True while batch shooting is on, so captures and gallery picks are collected in
     * selectedMedia instead of opening a result page. The batch toggle and the multi content type
     * set it; updateViewsForType and the single toggle clear it.
     */
    public boolean multiMode = false;
    /**
     * The index into this array is typeIndex. The first seven entries line up with the seven tab
     * titles in initTabs, and openResultPage and finishWithResults send the entry as the type
     * extra.
     */
    public String[] contentTypes = new String[]{
            "general", "scan", "certificate", "translate", "hand", "word", "excel",
            "card", "business", "bill", "license", "multi", "pdf"
    };
    /**
     * Photos gathered for batch or certificate flows. They are passed on through a cast to
     * Serializable, which relies on the runtime type being an ArrayList.
     */
    public List<ScanModel> selectedMedia = new ArrayList<>();
    /**
     * Requests the camera permission under code 800 and returns false. onRequestPermissionsResult
     * only acts on code 1000, so a grant through this path is not handled there.
     */
    public PermissionRequester permissionCallback = new PermissionRequester() {
        public boolean onRequest() {
            ActivityCompat.requestPermissions(CameraActivity.this, new String[]{Manifest.permission.CAMERA}, 800); //自定义的code
            return false;
        }
    };
    public CameraView.PictureCallback pictureCallback = new CameraView.PictureCallback() {
        @Override
        public void onPictureTaken(final String path) {
            // Batch mode keeps the photo, shows it as the thumbnail with the running count, and
            // resumes the preview so the next shot can be taken. The widget updates go through
            // runOnUiThread because they touch views.
            if (multiMode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ScanModel media = new ScanModel();
                        media.setFilePath(path);
                        media.setSelectId(0);
                        // Every photo taken in batch mode is appended; the list is emptied by the
                        // certificate reset in onResume and by a change of tab.
                        selectedMedia.add(media);
                        next_button.setVisibility(View.VISIBLE);
                        iv_alumb.setVisibility(View.VISIBLE);
                        tv_size.setVisibility(View.VISIBLE);
                        album_button.setVisibility(View.GONE);
                        Glide.with(CameraActivity.this)
                                .load(path)
                                .into(iv_alumb);
                        tv_size.setText(String.valueOf(selectedMedia.size()));
                        cameraView.getCameraControl().resume();
                    }
                });

            } else {
                // Single mode passes the path on unchanged through handleImagePath to
                // openResultPage.
                handleImagePath(path);
            }

        }
    };

    /**
     * Resets the screen for the current typeIndex. It clears the mask and any batch pictures, then
     * shows the single/batch toggle only for general and scan, and the certificate list only for
     * certificate. All other types hide both.
     */
    public final void updateViewsForType() {
        cameraView.setMaskType(0, this);
        multiMode = false;
        // The thumbnail and count are hidden below, so no earlier capture is kept either.
        selectedMedia.clear();
        next_button.setVisibility(View.GONE);
        iv_alumb.setVisibility(View.GONE);
        tv_size.setVisibility(View.GONE);
        center_topView.setVisibility(View.GONE);
        if (typeIndex == 0 || typeIndex == 1) {
            certificate_recyclerview.setVisibility(View.GONE);
            tv_single.setSelected(true);
            tv_muitle.setSelected(false);
            vip_icon.setVisibility(View.VISIBLE);
            tv_muitle.setVisibility(View.VISIBLE);
            tv_single.setVisibility(View.VISIBLE);
        } else if (typeIndex == 2) {
            certificate_recyclerview.setVisibility(View.VISIBLE);
            vip_icon.setVisibility(View.GONE);
            tv_muitle.setVisibility(View.GONE);
            tv_single.setVisibility(View.GONE);
            cameraView.setMaskType(0, this);
            // Starting the certificate tab on the first type puts the album limit and capture
            // handling on their position-0, two-picture path.
            adapter.setSelectedPos(0);
        } else {
            certificate_recyclerview.setVisibility(View.GONE);
            tv_muitle.setVisibility(View.GONE);
            tv_single.setVisibility(View.GONE);
            vip_icon.setVisibility(View.GONE);
        }
        // The scan tab starts with crop switched on, so its shots go to CropActivity in
        // openResultPage until the user turns crop off. Other tabs leave the toggle as it was.
        if (typeIndex == 1) {
            cm_crop.setSelected(true);
            cm_crop.setImageDrawable(getResources().getDrawable(R.drawable.cm_crop_sel));
        }
        // multi is index 11, outside the tabs. It forces batch mode and hides the toggle and the
        // tab strip; the next button appears only after the first capture.
        if (contentType.equals("multi")) {
            multiMode = true;
            next_button.setVisibility(View.GONE);
            iv_alumb.setVisibility(View.GONE);
            tv_size.setVisibility(View.GONE);
            tv_muitle.setVisibility(View.GONE);
            tv_single.setVisibility(View.GONE);
            vip_icon.setVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
        }
        updateGuideForType();
    }

    /**
     * Each button has its own id check instead of else-if, and ids are unique, so one branch runs
     * per click. Permission gates return early when checkPermissions reports a missing permission;
     * the callback passed to it requests the permission under code 1000 or 1001.
     */
    @OnClick({R.id.cm_back, R.id.cm_crop, R.id.tv_muitle, R.id.tv_single, R.id.album_button, R.id.next_button, R.id.takePhotoBtn, R.id.guide_make, R.id.lightButton})
    public void onClick(View v) {
        if (v.getId() == R.id.cm_back) {
            finish();
        }
        if (v.getId() == R.id.cm_crop) {
            cm_crop.setSelected(!cm_crop.isSelected());
            if (cm_crop.isSelected()) {
                cm_crop.setImageDrawable(getResources().getDrawable(R.drawable.cm_crop_sel));
            } else {
                cm_crop.setImageDrawable(getResources().getDrawable(R.drawable.cm_crop_nomal));
            }
        }
        if (v.getId() == R.id.tv_single) {//单张
            AppUtils.logInfo("Xianji-danzhang");
            tv_single.setSelected(true);
            tv_muitle.setSelected(false);
            multiMode = false;
        }
        if (v.getId() == R.id.tv_muitle) {//批量
            AppUtils.logInfo("Xianji-piliang");
            // Batch mode needs AppPrefs.hasValidAccess. Without it the VIP dialog opens and the
            // toggle stays on single.
            if (!AppPrefs.hasValidAccess(this)) {
                DialogHelper.showVipDialog(this, "");
                return;
            }
            tv_single.setSelected(false);
            tv_muitle.setSelected(true);
            multiMode = true;
        }
        if (v.getId() == R.id.album_button) {//相册
            if (!PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storger", new PermissionHelper.PermissionCallback() {
                @Override
                public void onFinished() {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
            }, new String[]{"从相册中选取图片功能需要存储权限"}, new String[]{"需要存储权限用于从相册中选取图片"})) {
                return;
            }
            // Album limit is 20 in batch mode and 1 otherwise. For the first certificate type it
            // is what remains of two pictures: 2 with none taken, 1 after one was shot.
            int maxSize = multiMode ? 20 : 1;
            if (contentType.equals("certificate") && adapter.getSelectedPos() == 0) {
                maxSize = 2 - selectedMedia.size();
            }
            // The picked items come back in onActivityResult under REQUEST_CODE_ALBUM.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.getInstance())
                    .maxSelectNum(maxSize)
                    .isCamera(false)
                    .isCompress(false)
                    .isEnableCrop(false)
                    .isAndroidQTransform(true)
                    .forResult(REQUEST_CODE_ALBUM);//结果回调onActivityResult code
        }
        if (v.getId() == R.id.lightButton) {//开灯
            if (!PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.CAMERA}, "camera1", new PermissionHelper.PermissionCallback() {
                @Override
                public void onFinished() {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
                }
            }, new String[]{"闪光灯切换功能需要相机权限"}, new String[]{"需要相机权限用于闪光灯切换"})) {
                return;
            }
            // Flips between off and torch. Any mode other than off, not only torch, switches back
            // to off, and then the icon is refreshed.
            if (cameraView.getCameraControl().getFlashMode() == CameraView.CameraControl.FLASH_MODE_OFF) {
                cameraView.getCameraControl().setFlashMode(CameraView.CameraControl.FLASH_MODE_TORCH);
            } else {
                cameraView.getCameraControl().setFlashMode(CameraView.CameraControl.FLASH_MODE_OFF);
            }
            updateLightButton();
        }
        if (v.getId() == R.id.takePhotoBtn) {//照相
            if (!PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "camera", new PermissionHelper.PermissionCallback() {
                @Override
                public void onFinished() {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                }
            }, new String[]{"相机功能需要相机权限", "相机拍摄功能需要存储权限"}, new String[]{"需要相机权限用于拍摄图片", "需要存储权限用于保存相机拍摄的图片"})) {
                return;
            }
            // The captured path comes back through pictureCallback, which branches on multiMode.
            cameraView.takePicture(pictureCallback);
        }
        if (v.getId() == R.id.next_button) {//下一步
            // For certificates, the gathered pictures and the selected type position go to
            // CertificateActivity and this screen stays open. Other types end in
            // finishWithResults, which finishes it.
            if (contentType.equals("certificate")) {
                Intent intent = new Intent(this, CertificateActivity.class);
                intent.putExtra("position", adapter.getSelectedPos());
                intent.putExtra("scanModels", (Serializable) selectedMedia);
                startActivity(intent);
            } else {
                finishWithResults();
            }
        }
        // start capturing for the selected certificate type
        if (v.getId() == R.id.guide_make) {
            switchCameraMode();
        }
    }

    /**
     * Handles the gallery result. Each item's path comes from getAndroidQToPath, falling back to
     * getPath when that is null or empty. Batch mode appends every pick and finishes. Single mode
     * forwards the first pick, except that the first certificate type with two or more picks goes
     * straight to CertificateActivity with all of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALBUM) {//多选相册
            if (resultCode == RESULT_OK) {
                // 选择照片路径
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (multiMode) {
                    for (int i = 0; i < selectList.size(); i++) {
                        String mediaPath = selectList.get(i).getAndroidQToPath();
                        if (selectList.get(i).getAndroidQToPath() == null || selectList.get(i).getAndroidQToPath().equals("")) {
                            mediaPath = selectList.get(i).getPath();
                        }
                        ScanModel media = new ScanModel();
                        media.setFilePath(mediaPath);
                        media.setSelectId(0);
                        selectedMedia.add(media);
                    }
                    finishWithResults();
                } else {
                    String mediaPath;
                    // Example, first certificate type with nothing shot: two picks are appended
                    // and sent together. A single pick goes through openResultPage to
                    // handleCertificateCapture, which keeps it and waits for a second picture, or
                    // sends both if one was already shot.
                    if (contentType.equals("certificate") && adapter.getSelectedPos() == 0) {
                        if (selectList.size() >= 2) {
                            for (int i = 0; i < selectList.size(); i++) {
                                String pickedPath = selectList.get(i).getAndroidQToPath();
                                if (selectList.get(i).getAndroidQToPath() == null || selectList.get(i).getAndroidQToPath().equals("")) {
                                    pickedPath = selectList.get(i).getPath();
                                }
                                ScanModel media = new ScanModel();
                                media.setFilePath(pickedPath);
                                media.setSelectId(0);
                                selectedMedia.add(media);
                            }
                            Intent intent = new Intent(this, CertificateActivity.class);
                            intent.putExtra("position", adapter.getSelectedPos());
                            intent.putExtra("scanModels", (Serializable) selectedMedia);
                            startActivity(intent);
                            return;
                        } else {
                            mediaPath = selectList.get(0).getAndroidQToPath();
                            if (selectList.get(0).getAndroidQToPath() == null || selectList.get(0).getAndroidQToPath().equals("")) {
                                mediaPath = selectList.get(0).getPath();
                            }
                        }
                    } else {
                        mediaPath = selectList.get(0).getAndroidQToPath();
                        if (selectList.get(0).getAndroidQToPath() == null || selectList.get(0).getAndroidQToPath().equals("")) {
                            mediaPath = selectList.get(0).getPath();
                        }
                    }
                    openResultPage(mediaPath);
                }
            } else {
                // A cancelled pick resumes the camera preview.
                cameraView.getCameraControl().resume();
            }
        }
    }

    /**
     * Reapplies the layout orientation and camera rotation when the configuration changes while
     * the activity stays alive.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig);
    }

    /**
     * Order matters here. ButterKnife.bind must come before the calls that use bound views.
     * initCamera must run before readIntentExtras, which sets visibility and masks on the views
     * initCamera looks up. readIntentExtras sets typeIndex, which initTabs and updateViewsForType
     * read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        StatusBarHelper.setLightStatusBar(true, this);
        ButterKnife.bind(this);
        initCamera();
        readIntentExtras();
        focusView = findViewById(R.id.focusView);
        ocrCameraLayout = findViewById(R.id.cameraLayout);
        updateOrientation(getResources().getConfiguration());
        initTabs();
        initCertificateList();
        updateViewsForType();
        AppUtils.logInfo("Xianji Start");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) kuang_focus_view.getLayoutParams();
        // Bottom margin of the focus frame container: screen height minus 58dp minus a 4:3 area of
        // width * 4 / 3, plus 40dp. Example at 1080 x 2340 px and density 3: 2340 - 174 - 1440 =
        // 726, then + 120 = 846 px.
        layoutParams.bottomMargin = (int) (ScreenUtils.getScreenHeight(this) - DimenUtils.dpToPx(58) - ScreenUtils.getScreenWidth(this) / 3f * 4) + DimenUtils.dpToPx(40);
        kuang_focus_view.setLayoutParams(layoutParams);

        // The result of this first camera check is not used. A grant arrives in
        // onRequestPermissionsResult under code 1000.
        PermissionHelper.checkPermissions(this, new String[]{Manifest.permission.CAMERA}, "camera1", new PermissionHelper.PermissionCallback() {
            @Override
            public void onFinished() {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
            }
        }, new String[]{"相机功能需要相机权限"}, new String[]{"需要相机权限用于拍摄图片"});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the camera here pairs with cameraView.start in onResume.
        cameraView.stop();
    }

    /**
     * Code 1000 serves both the camera-only and the camera-plus-storage requests shown here.
     * CAMERA is first in both arrays, so grantResults[0] is the camera result. On a grant the
     * camera control is refreshed and the settings tip is hidden.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.getCameraControl().refreshPermission();
            text_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before Android 6 permissions are granted at install, so the tip appears only on later
        // versions when CAMERA is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            text_tip.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableString = new SpannableStringBuilder("相机功能需要相机权限，请在设置》权限设置中开启，去开启");
            // Colours characters 24 to 26, the last three of the message, so they stand out as the
            // tap target that opens the app's settings page.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6EB6FF")),24,27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_tip.setText(spannableString);
            text_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用本地API打开权限设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName())); // 包名，例如"com.example.app"
                    startActivity(intent);
                }
            });
        } else {
            text_tip.setVisibility(View.GONE);
        }
        cameraView.start();
        // Every resume on the certificate tab, including the return from CertificateActivity,
        // drops the earlier pictures so a new set starts from empty.
        if (contentType.equals("certificate")) {
            selectedMedia.clear();
        }
        // With pictures kept, the thumbnail shows the newest one and the counter shows the total.
        // With none, both are hidden.
        if (selectedMedia.size() > 0) {
            Glide.with(this)
                    .load(selectedMedia.get(selectedMedia.size() - 1).getFilePath())
                    .into(iv_alumb);
            tv_size.setText(String.valueOf(selectedMedia.size()));
        } else {
            iv_alumb.setVisibility(View.GONE);
            tv_size.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called from onDestroy. OcrReleaser.release runs whether or not native scanning was enabled.
     */
    public final void releaseResources() {
        // 如果是调用本地高精度文字识别，释放本地资源
        OcrReleaser.release();
        if (nativeEnable) {
        }
    }

    /**
     * Linear search of contentTypes. A key found only in readIntentExtras, such as IDCardFront,
     * bankCard or passport, falls back to 0, the general tab.
     */
    public final int indexOfContentType(String contentType) {
        for (int i = 0; i < this.contentTypes.length; i++) {
            if (contentType.equals(contentTypes[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Routes one image path. Certificates go to handleCertificateCapture on the UI thread.
     * Otherwise the crop toggle wins over the type, and each target gets filePath plus one
     * key/value extra. Example: typeIndex 6 with crop off opens TableRecActivity with type excel;
     * typeIndex 1 with crop off opens SaveActivity with a timestamped title.
     */
    public final void openResultPage(final String path) {
        if (contentType.equals("certificate")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCertificateCapture(path);
                }
            });
            return;
        }
        Intent intent;
        String key, value;
        // Crop mode sends typeIndex as selectId together with the type key.
        if (cm_crop.isSelected()) {//裁剪
            intent = new Intent(this, CropActivity.class);
            intent.putExtra("filePath", path);
            intent.putExtra("selectId", typeIndex);
            key = "type";
            value = contentTypes[typeIndex];
        } else {
            if (typeIndex == 1) {
                intent = new Intent(this, SaveActivity.class);
                intent.putExtra("filePath", path);
                key = "title";
                value = "文件扫描 " + AppInfoHelper.getCurrentTime();
            } else if (typeIndex == 3) {
                intent = new Intent(this, TranslateActivity.class);
                intent.putExtra("filePath", path);
                intent.putExtra("isScan", true);
                key = "type";
                value = contentTypes[typeIndex];
            } else if (typeIndex == 6) {
                intent = new Intent(this, TableRecActivity.class);
                intent.putExtra("filePath", path);
                key = "type";
                value = contentTypes[typeIndex];
            } else {
                intent = new Intent(this, WordResultActivity.class);
                intent.putExtra("filePath", path);
                key = "type";
                value = contentTypes[typeIndex];
            }
        }
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Looks up the camera and overlay views, registers pictureCallback for automatic captures, and
     * turns taps into focus requests. While CAMERA is not granted, touches are consumed and do
     * nothing.
     */
    public final void initCamera() {
        cameraView = findViewById(R.id.cameraView);
        frameOverlayView = findViewById(R.id.crop_view);
        cameraView.setAutoPictureCallback(pictureCallback);
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (ContextCompat.checkSelfPermission(CameraActivity.this.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int screenWidth = ScreenUtils.getScreenWidth(CameraActivity.this);
                    int screenHeight = ScreenUtils.getScreenHeight(CameraActivity.this);
                    float x = event.getRawX();
                    // Raw coordinates are screen-based. 58dp is taken off y, the same offset used
                    // in the focus frame margin in onCreate.
                    float y = event.getRawY() - DimenUtils.dpToPx(58);
                    // Swaps the axes and rescales each by the screen aspect ratio, giving a point
                    // in a frame turned a quarter turn from the screen. Example on 1080 x 2340
                    // with the touch at (540, 1000) after the offset: x' = 1000 * 2340 / 1080 =
                    // 2166 and y' = (2340 - 540) * 1080 / 2340 = 830.
                    Point p = new Point((int) (y * (float) screenHeight / (float) screenWidth), (int) (((float) screenHeight - x) * (float) screenWidth / (float) screenHeight));
                    cameraView.focusAt(p, new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                focusView.focusSuccess();
                            } else {
                                focusView.focusFailed();
                            }
                        }
                    });
                    // The indicator is drawn at the unrotated screen point. The autofocus callback
                    // later marks it as a success or a failure.
                    focusView.startFocus(new Point((int) x, (int) y));
                }
                return true;
            }
        });
    }

    /**
     * Builds a horizontal certificate list with 10dp spacing on each side of an item. A click
     * selects the type, swaps the guide picture for positions 0 to 4, and shows the guide panel; a
     * higher position keeps the previous picture.
     */
    public final void initCertificateList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        certificate_recyclerview.setLayoutManager(layoutManager);

        HashMap<String, Integer> map = new HashMap<>();
        map.put("right_decoration", DimenUtils.dpToPx(10));
        map.put("left_decoration", DimenUtils.dpToPx(10));
        SpaceDecoration decoration = new SpaceDecoration(map);
        certificate_recyclerview.addItemDecoration(decoration);

        adapter = new CertTypeAdapter(this);
        certificate_recyclerview.setAdapter(adapter);
        adapter.setListener(new DialogListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setSelectedPos(position);
                if (position == 0) {
                    guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_certificate));
                } else if (position == 1) {
                    guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_card));
                } else if (position == 2) {
                    guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_business_license));
                } else if (position == 3) {
                    guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_clock));
                } else if (position == 4) {
                    guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_invoice));
                }
                center_topView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the tab strip over a ViewPager whose adapter gets seven titles and an empty fragment
     * list; the titles follow contentTypes indices 0 to 6. The start tab is typeIndex when it
     * falls in that range; otherwise the strip is hidden.
     */
    public final void initTabs() {
        tabStrip = findViewById(R.id.tabStrip);
        ViewPager viewPager = findViewById(R.id.viewPager);
        List<String> pageTitles = new ArrayList<String>();
        pageTitles.add("文字识别");
        pageTitles.add("文件扫描");
        pageTitles.add("证件制作");
        pageTitles.add("拍照翻译");
        pageTitles.add("手写识别");
        pageTitles.add("图片转Word");
        pageTitles.add("图片转Excel");
        List<Fragment> fragmentlist = new ArrayList<>();
        CameraPagerAdapter adapter = new CameraPagerAdapter(getSupportFragmentManager(), pageTitles, fragmentlist);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        if (typeIndex <= 6) {
            viewPager.setCurrentItem(typeIndex);
            lastSelectedPosition = typeIndex;
        }
        tabStrip.setVisibility(typeIndex > 6 ? View.GONE : View.VISIBLE);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("picturetoword----", "state=" + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Switching tabs rebinds contentType and lays the screen out again through
            // updateViewsForType, which also drops batch pictures and resets the mask.
            @Override
            public void onPageSelected(int position) {
                Log.i("picturetoword----", position + "///");
                typeIndex = position;
                contentType = contentTypes[typeIndex];
                updateViewsForType();
                if (typeIndex == 0) {
                    AppUtils.logInfo("Xianji-wenzishibie");
                } else if (typeIndex == 1) {
                    AppUtils.logInfo("Xianji-wenjiansaom");
                } else if (typeIndex == 2) {
                    AppUtils.logInfo("Xianji-zhenjianzhizuo");
                } else if (typeIndex == 3) {
                    AppUtils.logInfo("Xianji-paizhaofanyi");
                } else if (typeIndex == 4) {
                    AppUtils.logInfo("Xianji-shouxieshibie");
                } else if (typeIndex == 5) {
                    AppUtils.logInfo("Xianji-tupianzhuanWord");
                } else if (typeIndex == 6) {
                    AppUtils.logInfo("Xianji-tupianzhuanPDF");
                }
            }
        });
    }

    /**
     * Starts on-device OCR with the intent token. Both outcomes are ignored here. It is called
     * only from readIntentExtras for ID card masks.
     */
    public final void initNativeOcr(String token) {
        OcrInitializer.init(this, token, new OcrInitializer.InitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFail(int errorCode, Throwable e) {
            }
        });
    }

    /**
     * read intent extras
     */
    public final void readIntentExtras() {
        // nativeEnable defaults to true but is forced off when the intent has no token, unless
        // nativeEnableManual was set.
        String nativeToken = getIntent().getStringExtra("nativeToken");
        nativeEnable = getIntent().getBooleanExtra("nativeEnable", true);
        nativeEnableManual = getIntent().getBooleanExtra("nativeEnableManual", false);
        if (nativeToken == null && !nativeEnableManual) {
            nativeEnable = false;
        }
        contentType = getIntent().getStringExtra("contentType");
        if (contentType == null) {
            contentType = "general";
        }
        typeIndex = indexOfContentType(contentType);
        // mask type passed to the camera view; 0 when the content type needs no mask
        int ocrType = 0;
        // Only the six listed keys set a mask and hide the crop overlay. For ID card front and
        // back the shutter is also hidden while native scanning is on. Any other key keeps ocrType
        // 0.
        switch (contentType) {
            case "IDCardFront":
                frameOverlayView.setVisibility(View.INVISIBLE);
                if (nativeEnable) {
                    takePhotoBtn.setVisibility(View.INVISIBLE);
                }
                ocrType = 1;
                break;
            case "IDCardBack":
                frameOverlayView.setVisibility(View.INVISIBLE);
                if (nativeEnable) {
                    takePhotoBtn.setVisibility(View.INVISIBLE);
                }
                ocrType = 2;
                break;
            case "bankCard":
                frameOverlayView.setVisibility(View.INVISIBLE);
                ocrType = 11;
                break;
            case "passport":
                frameOverlayView.setVisibility(View.INVISIBLE);
                ocrType = 21;
                break;
            case "account":
                frameOverlayView.setVisibility(View.INVISIBLE);
                ocrType = 22;
                break;
            case "business":
                frameOverlayView.setVisibility(View.INVISIBLE);
                ocrType = 23;
                break;
        }
        // Requires manual mode off, and nativeEnable stays true only with a token in that case, so
        // the token passed here is non-null.
        if ((ocrType == 1 || ocrType == 2)
                && nativeEnable && !nativeEnableManual) {
            initNativeOcr(nativeToken);
        }
        cameraView.setEnableScan(nativeEnable);
        cameraView.setMaskType(ocrType, this);
    }

    /**
     * Position 0 takes two pictures. With none held, the capture is kept and shown as the
     * thumbnail and count, the preview resumes, and mask 2 (IDCardBack's number in
     * readIntentExtras) is applied. With one held, the new picture is appended and both go to
     * CertificateActivity. Other positions send their single picture at once.
     */
    public final void handleCertificateCapture(String path) {
        Intent intent;
        if (adapter.getSelectedPos() == 0) {
            if (selectedMedia.size() != 1) {
                ScanModel media = new ScanModel();
                media.setFilePath(path);
                media.setSelectId(0);
                selectedMedia.add(media);
                next_button.setVisibility(View.VISIBLE);
                iv_alumb.setVisibility(View.VISIBLE);
                tv_size.setVisibility(View.VISIBLE);
                album_button.setVisibility(View.GONE);
                Glide.with(this)
                        .load(path)
                        .into(iv_alumb);
                tv_size.setText(String.valueOf(selectedMedia.size()));
                cameraView.getCameraControl().resume();
                cameraView.setMaskType(2, this);
            } else {
                ScanModel media = new ScanModel();
                media.setFilePath(path);
                media.setSelectId(0);
                selectedMedia.add(media);
                intent = new Intent(this, CertificateActivity.class);
                intent.putExtra("position", adapter.getSelectedPos());
                intent.putExtra("scanModels", (Serializable) selectedMedia);
                startActivity(intent);
            }
        } else {
            ScanModel media = new ScanModel();
            media.setFilePath(path);
            media.setSelectId(0);
            selectedMedia.add(media);
            intent = new Intent(this, CertificateActivity.class);
            intent.putExtra("position", adapter.getSelectedPos());
            intent.putExtra("scanModels", (Serializable) selectedMedia);
            startActivity(intent);
        }
    }

    public final void handleImagePath(String path) {
        openResultPage(path);
    }

    /**
     * Maps the configuration orientation to a layout orientation and a camera rotation in degrees.
     * Portrait gives 0. Landscape gives 90 when the display rotation is ROTATION_0 or ROTATION_90,
     * otherwise 270; ROTATION_270, for example, gives 270. Any other value falls back to portrait
     * and 0.
     */
    public final void updateOrientation(Configuration newConfig) {
        int orientation = OCRCameraLayout.PORTRAIT;
        int cameraRotation = this.getWindowManager().getDefaultDisplay().getRotation();
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = OCRCameraLayout.PORTRAIT;
                cameraRotation = 0;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = OCRCameraLayout.LANDSCAPE;
                if (cameraRotation == Surface.ROTATION_0 || cameraRotation == Surface.ROTATION_90) {
                    cameraRotation = 90;
                } else {
                    cameraRotation = 270;
                }
                break;
            default:
                orientation = OCRCameraLayout.PORTRAIT;
                cameraView.setOrientation(0);
                cameraRotation = 0;
                break;
        }
        ocrCameraLayout.setOrientation(orientation);
        cameraView.setOrientation(cameraRotation);
    }

    /**
     * Any mode other than torch shows the off icon.
     */
    public final void updateLightButton() {
        // flash mode 1 means the flash light is on
        if (cameraView.getCameraControl().getFlashMode() == CameraView.CameraControl.FLASH_MODE_TORCH) {
            lightButton.setImageResource(R.drawable.outline_flash_on_black_24dp);
        } else {
            lightButton.setImageResource(R.drawable.outline_flash_off_black_24dp);
        }
    }

    /**
     * For the multi content type the pictures go back to the caller as the activity result under
     * models. For any other type MultipleMainActivity is started with scanModels, the type key and
     * a timestamped title: the file-scan title for scan, the text-recognition title for every
     * other type. The screen finishes in both cases.
     */
    public final void finishWithResults() {
        if (contentType.equals("multi")) {//多图合并返回
            Intent intent = new Intent(this, MultipleMainActivity.class);
            intent.putExtra("models", (Serializable) selectedMedia);
            setResult(Activity.RESULT_OK, intent);
        } else {//文件扫描批量
            Intent intent = new Intent(this, MultipleMainActivity.class);
            intent.putExtra("scanModels", (Serializable) selectedMedia);
            intent.putExtra("title", contentType.equals("scan") ? "文件扫描 " + AppInfoHelper.getCurrentTime() : "文字识别 " + AppInfoHelper.getCurrentTime());
            intent.putExtra("type", contentTypes[typeIndex]);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Guide-panel action. It checks access as the batch toggle does, brings back the shutter and
     * album, and hides the guide, the list and the toggle. For certificates it then applies the
     * capture mask for the chosen type.
     */
    public final void switchCameraMode() {
        AppUtils.logInfo("Xianji-zhengjianzhizuo-lijizhizuo");
        if (!AppPrefs.hasValidAccess(this)) {
            DialogHelper.showVipDialog(this, "");
            return;
        }
        takePhotoBtn.setVisibility(View.VISIBLE);
        album_button.setVisibility(View.VISIBLE);
        center_topView.setVisibility(View.GONE);
        certificate_recyclerview.setVisibility(View.GONE);

        tv_muitle.setVisibility(View.GONE);
        tv_single.setVisibility(View.GONE);
        vip_icon.setVisibility(View.GONE);

        // Mask numbers match readIntentExtras: position 0 uses 1 (IDCardFront), 1 uses 22
        // (account), 2 uses 11 (bankCard), 3 uses 21 (passport), and any other position uses 23
        // (business).
        if (contentType.equals("certificate")) {
            if (adapter.getSelectedPos() == 0) {
                cameraView.setMaskType(1, this);
            } else if (adapter.getSelectedPos() == 1) {
                cameraView.setMaskType(22, this);
            } else if (adapter.getSelectedPos() == 2) {
                cameraView.setMaskType(11, this);
            } else if (adapter.getSelectedPos() == 3) {
                cameraView.setMaskType(21, this);
            } else {
                cameraView.setMaskType(23, this);
            }
        }
    }

    /**
     * For the word, hand, excel and certificate types the shutter and album are hidden and a guide
     * picture is shown; switchCameraMode brings the controls back. Every other type keeps both
     * controls visible.
     */
    public final void updateGuideForType() {
        takePhotoBtn.setVisibility(View.VISIBLE);
        album_button.setVisibility(View.VISIBLE);
        if (contentTypes[typeIndex].equals("word")) {
            takePhotoBtn.setVisibility(View.GONE);
            album_button.setVisibility(View.GONE);
            guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_word));
            center_topView.setVisibility(View.VISIBLE);
        }
        if (contentTypes[typeIndex].equals("hand")) {
            takePhotoBtn.setVisibility(View.GONE);
            album_button.setVisibility(View.GONE);
            guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_hand));
            center_topView.setVisibility(View.VISIBLE);
        }
        if (contentTypes[typeIndex].equals("excel")) {
            takePhotoBtn.setVisibility(View.GONE);
            album_button.setVisibility(View.GONE);
            guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_excel));
            center_topView.setVisibility(View.VISIBLE);
        }
        if (contentTypes[typeIndex].equals("certificate")) {
            takePhotoBtn.setVisibility(View.GONE);
            album_button.setVisibility(View.GONE);
            guide_image.setImageDrawable(getResources().getDrawable(R.drawable.camera_certificate));
            center_topView.setVisibility(View.VISIBLE);
        }
    }
}
