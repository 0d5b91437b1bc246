/*
 * Runs the camera screen. onCreate builds the camera UI and a PhotoModule, and sets up the
 * controls from the launching intent's "type" extra. Each captured or picked image is then sent on
 * to the next activity. Photos come back through onPhotoTaken. Gallery picks go through
 * AlbumResultListener, MediaProcessTask and UiUpdateTask, and both paths can add to the shared
 * selectedFiles list and read the multiMode flag. In batch mode, and for the two-sided certificate
 * template, images collect in selectedFiles until the user finishes; otherwise each image goes
 * through launchWithFile at once. onResume starts the preview and resumes the module, onPause
 * pauses it, and onSizesReady fills the picture-size list once the camera reports its sizes.
 */
package com.daldevel.picturetoword.Camera.module;

import androidx.recyclerview.widget.LinearSnapHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util2.AppInfoHelper;
import app.util2.ScreenUtils;
import app.util.AppUtils;
import app.ui.adapter.SizeAdapter;
import app.ui.adapter.TabAdapter;
import com.ocr.app.camera.TagHelper;
import com.ocr.app.camera.base.CameraHost;
import com.ocr.app.camera.base.CameraView;
import com.ocr.app.camera.base.DataManager;
import com.ocr.app.camera.base.FileHelper;
import com.ocr.app.camera.module.BaseModule;
import com.ocr.app.camera.module.CameraEngine;
import com.ocr.app.camera.module.PhotoModule;
import com.ocr.app.camera.ui.CameraUi;
import com.ocr.app.camera.util.DisplayUtil;
import com.ocr.app.camera.util.TaskExecutor;
import app.helper.AppPrefs;
import app.helper.CertificateComposer;
import app.helper.DialogHelper;
import com.ocr.app.helper.ImageCombineHelper;
import app.helper.PermissionHelper;
import app.scan.core.model.PaperType;
import app.scan.core.model.ScanModel;
import app.util.dialog.DialogListener;
import app.common.core.view.GlideEngine;
import app.util.dialog.LoadingDialog;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.CropActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.SaveActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements CameraView {
    public static final String TAG = TagHelper.getTag(CameraFragment.class);

    /**
     * This is the application context, not the activity, and onCreate assigns it; toasts,
     * preferences and resources use it.
     */
    public Context context;

    public View rootView;

    public FileHelper fileHelper;

    /**
     * Position of fragmentType in typeNames, or 0 when the type is not found. launchWithFile
     * branches on 1, 3 and 6, which are "scan", "translate" and "excel" in typeNames, so
     * reordering that array changes which activity opens.
     */
    public int selectedIndex;
    public String fragmentType;
    public CameraUi ui;
    /**
     * When true, photos and gallery picks are added to selectedFiles instead of opening a result
     * page; MediaProcessTask reads it on its worker thread.
     */
    public boolean multiMode = false;
    /**
     * Images gathered for the current batch or certificate pair. onPhotoTaken, openCertificate and
     * MediaProcessTask add to it; clearSelection and the single-shot button empty it.
     */
    public List<ScanModel> selectedFiles = new ArrayList<>();
    public String[] typeNames = {"general", "scan", "certificate", "translate", "hand", "word", "excel", "card", "business", "bill",
            "license", "multi", "pdf", "scan_mulit"};
    /**
     * loadModels replaces this list, and its indexes follow the template tab positions used by
     * showItemDetail and openCertificate.
     */
    public List<PaperType> cardModels = new ArrayList();
    public DataManager dataManager;
    public TabAdapter adapter;
    public PhotoModule cameraController;

    public LoadingDialog loadingDialog;

    /**
     * Starts as "huawei" and is replaced in onCreate by the manifest's CHANNEL_TYPE meta-data.
     * "tencent" skips the first-run camera prompt, and "oppo" changes how the permission button
     * behaves.
     */
    public String channel = "";

    /**
     * Gives the camera module this fragment's ui and dataManager and a shared FileHelper. The
     * fields are read when each call is made, so they must be assigned before the module calls in.
     */
    public CameraHost cameraCallback = new CameraHost() {
        @Override
        public void onStateChanged(int state) {

        }

        @Override
        public CameraUi getUi() {
            return ui;
        }

        @Override
        public FileHelper getFileHelper(Context context) {
            // The FileHelper is built on the first call; later calls return the same one and
            // ignore their context argument.
            if (fileHelper == null)
                fileHelper = new FileHelper(context);
            return fileHelper;
        }

        @Override
        public DataManager getDataManager() {
            return dataManager;
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = getActivity().getApplicationContext();
        loadingDialog = new LoadingDialog(getActivity());
        dataManager = new DataManager(context);
        // The view is inflated once with no parent, here rather than in onCreateView, so that
        // onCreateView can return the same view every time.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_camera, null);
        // ui and dataManager are set before init and setView, so cameraCallback returns non-null
        // values from then on.
        ui = new CameraUi(context, rootView);
        cameraController = new PhotoModule();
        cameraController.init(context, cameraCallback);
        cameraController.setView(this);
        // The flash preference for the current camera id is reset to "off" each time the fragment
        // is created.
        cameraController.getPreferences().putString(cameraController.cameraInfo.getId(), "pref_flash_mode", "off");
        // initUi calls setType and uses cameraEngine on cameraController, so it has to run after
        // the controller is built.
        initUi();
        channel = "huawei";

        try {
            ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);

            channel = appInfo.metaData.getString("CHANNEL_TYPE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The "tencent" channel gets no camera prompt here.
        if (channel.equals("tencent")) {

        } else {
            // The prompt shows at most once per install, because the flag is set right after it.
            if (!AppPrefs.isCameraOn(getActivity())) {
                PermissionHelper.checkPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, "camera1",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onFinished() {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
                            }
                        },
                        new String[]{"相机功能需要相机权限"},
                        new String[]{"需要相机权限用于拍摄图片"});
                AppPrefs.setCameraOn(getActivity(), true);
            }
        }

        ImageCombineHelper.startAnimation(R.anim.camera_loading_rotate, ui.getLoadingView(), getActivity());
        // pictureSizes is still null here; onSizesReady gives the adapter the real sizes later.
        initSizeList();
    }

    public SizeAdapter sizeAdapter;
    public String[] pictureSizes;

    public final void initSizeList() {
        ui.getSizeList().setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        sizeAdapter = new SizeAdapter(getActivity(), pictureSizes);
        ui.getSizeList().setAdapter(sizeAdapter);

    }

    /**
     * Sets the HD icon from the "hd" preference, hides the HD controls until onSizesReady, and
     * starts with single shot and cropping selected. It then reads the screen type from the
     * launching intent and applies it.
     */
    public final void initUi() {
        if (AppPrefs.getBooleanPref(getActivity(), "hd")) {
            ui.getHdButton().setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.hd_on));
        } else {
            ui.getHdButton().setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.hd_off));
        }
        ui.getVipHdLayout().setVisibility(View.GONE);
        ui.getHdButton().setVisibility(View.GONE);
        ui.getSingleShotView().setSelected(true);
        ui.getCropButton().setSelected(true);
        fragmentType = getActivity().getIntent().getStringExtra("type");
        Log.i("CameraFragment", "initUIData2: " + fragmentType);
        // With no "type" extra the screen behaves as "general", which also gives selectedIndex 0.
        if (fragmentType == null) {
            fragmentType = "general";
        }
        cameraController.setType(fragmentType);
        // Only "scan", "scan_mulit" and "certificate" turn on the engine's scan mode; every other
        // type turns it off.
        if (fragmentType.equals("scan") || fragmentType.equals("scan_mulit") || fragmentType.equals("certificate"))
            cameraController.cameraEngine.setScanMode(true);
        else cameraController.cameraEngine.setScanMode(false);
        AppUtils.logInfo(fragmentType + " Start");
        selectedIndex = indexOfType(fragmentType);
        this.dataManager.getSettings().setType(fragmentType);
        initRecycler();
        updateHintText();
    }

    /**
     * Sets the batch-mode flag from the type, then builds the horizontal template strip from
     * cardModels.
     */
    public final void initRecycler() {
        loadModels();
        // The shot-mode toggles are shown for these types, but "multi" hides them again just
        // below.
        if (fragmentType.equals("scan") || fragmentType.equals("general") || fragmentType.equals("multi")) {
            ui.getSingleShotView().setVisibility(View.VISIBLE);
            ui.getMultipleShotView().setVisibility(View.VISIBLE);
        }
        // "multi" and "scan_mulit" start in batch mode and hide the toggles, so the user cannot
        // switch back to single shots.
        if (fragmentType.equals("multi")) {
            multiMode = true;
            ui.getSingleShotView().setVisibility(View.GONE);
            ui.getMultipleShotView().setVisibility(View.GONE);

        }
        if (fragmentType.equals("scan_mulit")) {
            multiMode = true;
            ui.getSingleShotView().setVisibility(View.GONE);
            ui.getMultipleShotView().setVisibility(View.GONE);

        }
        ui.getTemplateList().setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ui.getTemplateList().setLayoutManager(layoutManager);
        // The adapter takes cardModels only after loadModels has replaced the list, so these two
        // steps must stay in this order.
        adapter = new TabAdapter(getActivity(), cardModels);
        ui.getTemplateList().setAdapter(adapter);
        // The snap helper settles the strip on one tab after a fling.
        new LinearSnapHelper().attachToRecyclerView(ui.getTemplateList());
        // Sets up the first template. For any type other than certificate it hides the strip and
        // all card views instead.
        showItemDetail(0);
        adapter.setListener(new TabAdapter.TabClickListener() {
            // Example: with a 1080-pixel screen and a 200-pixel tab, the offset is (1080 - 200) /
            // 2 = 440, which puts the tab in the middle.
            @Override
            public void onTabClick(int pos, View view) {
                // center the tapped tab on screen
                layoutManager.scrollToPositionWithOffset(pos, (ScreenUtils.getScreenWidth(getActivity()) - view.getWidth()) / 2);
                showItemDetail(pos);
                adapter.setSelectedPos(pos);
            }
        });
    }

    public final void loadModels() {
        // 使用CertificateComposer获取模板列表
        cardModels = CertificateComposer.getCertificateTemplates();
    }

    /**
     * For the certificate type, sizes the card frame and overlay to the template at this tab and
     * stores that template in the settings, but leaves the frame hidden; restoreControls shows it
     * later. For other types it hides the whole template UI.
     */
    public final void showItemDetail(int pos) {
        if (fragmentType.equals("certificate")) {
            // Clearing first means that switching templates drops a pair that was only half
            // collected.
            clearSelection();
            this.ui.getTemplateImage().setImageDrawable(this.context.getResources().getDrawable(this.cardModels.get(pos).getImageId()));
            this.ui.getTemplateName().setText(this.cardModels.get(pos).getMakeName());
            this.ui.getTemplateInfoLayout().setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ui.getCardFrame().getLayoutParams();
            // Tabs 0 and 2 take 40% of the screen width on screens taller than 1400 pixels and 70%
            // on others; every other tab takes 80%.
            if (pos == 0 || pos == 2) {
                if (ScreenUtils.getScreenHeight(MainApplication.getContext()) > 1400) {
                    layoutParams.width = (int) (DisplayUtil.getScreenResolution(getActivity()).x * 0.4);
                } else layoutParams.width = (int) (DisplayUtil.getScreenResolution(getActivity()).x * 0.7);
                Log.i(TAG, "ItemClickView: " + ScreenUtils.getScreenHeight(MainApplication.getContext()));

            } else {
                layoutParams.width = (int) (DisplayUtil.getScreenResolution(getActivity()).x * 0.8);
            }
            // The height keeps the template's aspect ratio. Example: a frame 800 wide and a
            // template 300 by 200 give 800 / 300 * 200 = 533.33, which is truncated to 533.
            layoutParams.height = (int) (((double) layoutParams.width / (1.0 * cardModels.get(pos).getWidth())) * cardModels.get(pos).getHeight());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            this.ui.getCardFrame().setLayoutParams(layoutParams);
            // The overlay gets the frame's size and centering, so the outline image sits exactly
            // on the frame.
            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) this.ui.getCardOverlay().getLayoutParams();
            overlayParams.width = layoutParams.width;
            overlayParams.height = layoutParams.height;
            overlayParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            overlayParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            this.ui.getCardOverlay().setLayoutParams(overlayParams);
            this.ui.getCardFrame().setVisibility(View.GONE);
            this.ui.getCardOverlay().setVisibility(View.GONE);
            this.ui.getCardMask().setVisibility(View.GONE);
            this.ui.getFrontHint().setVisibility(View.GONE);
            this.dataManager.getSettings().setCertificateModel(this.cardModels.get(pos));

            // Tab 0 gets the front outline, tab 2 the bank-card outline, and every other tab the
            // generic one.
            if (pos == 0) {
                this.ui.getCardOverlay().setImageDrawable(getActivity().getDrawable(R.mipmap.card_frame_front));
            } else if (pos == 2) {
                this.ui.getCardOverlay().setImageDrawable(getActivity().getDrawable(R.mipmap.card_frame_bank));
            } else {
                this.ui.getCardOverlay().setImageDrawable(getActivity().getDrawable(R.drawable.card_frame_other));
            }
            return;
        }
        this.ui.getTemplateList().setVisibility(View.GONE);
        this.ui.getCardFrame().setVisibility(View.GONE);
        this.ui.getCardMask().setVisibility(View.GONE);
        this.ui.getFrontHint().setVisibility(View.GONE);
        this.ui.getTemplateInfoLayout().setVisibility(View.GONE);
        this.ui.getCardOverlay().setVisibility(View.GONE);
    }

    /**
     * Renames the shot-mode buttons for the scan and general types, and may show a tip that points
     * to batch mode.
     */
    public final void updateHintText() {
        if (fragmentType.equals("scan") || fragmentType.equals("scan_mulit") || fragmentType.equals("certificate")) {
            this.ui.getSingleShotView().setText("单页扫描");
            this.ui.getMultipleShotText().setText("批量扫描");
            this.ui.getCropButton().setVisibility(View.GONE);
        }
        if (fragmentType.equals("general")) {
            this.ui.getSingleShotView().setText("单页识别");
            this.ui.getMultipleShotText().setText("批量识别");
        }
        // The tip shows only for "general" or "scan", without valid access, after the tip limit is
        // reached, and only while "tipc" is unset. The setting_tip button sets "tipc", which stops
        // the tip.
        if (!AppPrefs.hasValidAccess(context)) {
            if (AppPrefs.isTipLimitReached(context) && !AppPrefs.getBooleanPref(context, "tipc") && (fragmentType.equals("general") || fragmentType.equals("scan"))) {
                this.ui.getTipLayout().setVisibility(View.VISIBLE);
                if (fragmentType.equals("general")) {
                    this.ui.getTipText().setText("一张一张拍太麻烦？ 试试“批量识别” ! ");

                } else
                    this.ui.getTipText().setText("一张一张拍太麻烦？ 试试“批量扫描” ! ");

            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return rootView;
    }

    @Override
    public void onPhotoTaken(String path) {
        // takePhoto disabled the controls before capturing, so they are turned back on here.
        this.ui.setControlsEnabled(true);
        // In batch mode the photo is stored and the counter and thumbnail are updated; otherwise
        // it goes straight to launchWithFile.
        if (multiMode) {
            ScanModel scanModel = new ScanModel();
            scanModel.setFilePath(path);
            scanModel.setSelectId(0);
            selectedFiles.add(scanModel);
            this.ui.getThumbnailLayout().setVisibility(View.VISIBLE);
            this.ui.getAlbumLayout().setVisibility(View.GONE);
            this.ui.getCountText().setText(String.valueOf(selectedFiles.size()));
            // Glide's memory and disk caches are skipped, so the thumbnail is read from the file
            // each time.
            Glide.with(getActivity()).load(selectedFiles.get(selectedFiles.size() - 1).getFilePath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(this.ui.getThumbnailImage());
        } else launchWithFile(path);
    }

    /**
     * Picks the next activity for one image. The certificate type is handed to openCertificate.
     * Otherwise, with cropping on, every type goes to CropActivity; with it off, selectedIndex
     * chooses the page.
     */
    public final void launchWithFile(String path) {
        if (fragmentType.equals("certificate")) {
            openCertificate(path);
            return;
        } else {
            Intent intent;
            String key = "type";
            String value;
            if (ui.getCropButton().isSelected()) {
                intent = new Intent(getActivity(), CropActivity.class);
                intent.putExtra("filePath", path);
                intent.putExtra("selectId", selectedIndex);
                value = typeNames[selectedIndex];
            } else if (selectedIndex == 1) {
                intent = new Intent(getActivity(), SaveActivity.class);
                intent.putExtra("filePath", path);
                value = "文件扫描 " + AppInfoHelper.getTitleSuffix();
                key = "title";
            } else {
                if (selectedIndex == 3) {
                    intent = new Intent(getActivity(), TranslateActivity.class);
                    intent.putExtra("filePath", path);
                    intent.putExtra("isScan", true);
                    value = typeNames[selectedIndex];
                } else if (selectedIndex == 6) {
                    intent = new Intent(getActivity(), TableRecActivity.class);
                    intent.putExtra("filePath", path);
                    value = typeNames[selectedIndex];
                } else {
                    intent = new Intent(getActivity(), WordResultActivity.class);
                    intent.putExtra("filePath", path);
                    value = typeNames[selectedIndex];
                }

            }
            // key and value were chosen in the branch above: "title" for the save page and "type"
            // for every other page.
            intent.putExtra(key, value);
            startActivity(intent);
            return;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the DataManager that onCreate created.
        this.dataManager.release();
    }

    /**
     * Adds the shot to selectedFiles and decides whether the certificate is complete. Tab 0 needs
     * two shots, front and back; every other tab needs one.
     */
    public final void openCertificate(String path) {
        Intent intent;
        int selectedPos;
        String key = "position";
        if (adapter.getSelectedPos() == 0) {
            // If the list does not hold exactly one entry, this shot is taken as the front.
            // Example: from an empty list it becomes entry 1, the counter shows 1 and the overlay
            // switches to the back outline.
            if (selectedFiles.size() != 1) {
                ScanModel scanModel = new ScanModel();
                scanModel.setFilePath(path);
                scanModel.setSelectId(0);
                selectedFiles.add(scanModel);
                this.ui.getThumbnailLayout().setVisibility(View.VISIBLE);
                this.ui.getAlbumLayout().setVisibility(View.GONE);
                this.ui.getCountText().setVisibility(View.VISIBLE);
                this.ui.getCountText().setText(String.valueOf(selectedFiles.size()));
                this.ui.getCardOverlay().setImageDrawable(getActivity().getDrawable(R.mipmap.card_frame_back));
                Glide.with(getActivity()).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(this.ui.getThumbnailImage());
            } else {
                // One front is already stored, so this shot is the back, and the pair of two goes
                // to CertificateActivity.
                ScanModel scanModel = new ScanModel();
                scanModel.setFilePath(path);
                scanModel.setSelectId(0);
                selectedFiles.add(scanModel);
                intent = new Intent(getActivity(), CertificateActivity.class);
                selectedPos = adapter.getSelectedPos();
                intent.putExtra(key, selectedPos);
                intent.putExtra("scanModels", new ArrayList<>(selectedFiles));
                intent.putExtra("cerModel", cardModels.get(adapter.getSelectedPos()));
                startActivity(intent);
                // The pair went to the certificate page; the next shot starts a new one, front first.
                clearSelection();
                this.ui.getCardOverlay().setImageDrawable(getActivity().getDrawable(R.mipmap.card_frame_front));
            }


        } else {
            ScanModel scanModel = new ScanModel();
            scanModel.setFilePath(path);
            scanModel.setSelectId(0);
            selectedFiles.add(scanModel);
            intent = new Intent(getActivity(), CertificateActivity.class);
            selectedPos = adapter.getSelectedPos();
            key = "position";
            intent.putExtra(key, selectedPos);
            intent.putExtra("scanModels", new ArrayList<>(selectedFiles));
            intent.putExtra("cerModel", cardModels.get(adapter.getSelectedPos()));
            startActivity(intent);
            // Each shot of a one-sided template is its own page; none is kept for the next.
            clearSelection();
        }

    }

    @Override
    public void onSizesReady(String[] sizes) {
        Log.i("PhotoModule", "isReady: ");
        // The HD upsell strip stays hidden once "isviphd" has been set.
        if (AppPrefs.getBooleanPref(getActivity(), "isviphd")) {
            ui.getVipHdLayout().setVisibility(View.GONE);
        } else {
            ui.getVipHdLayout().setVisibility(View.VISIBLE);
        }
        pictureSizes = sizes;
        sizeAdapter.setSizes(sizes);
        if (this.fragmentType.equals("scan") || fragmentType.equals("scan_mulit") || fragmentType.equals("certificate")
        ) {
            ui.getHdButton().setVisibility(View.VISIBLE);
        } else {
            ui.getHdButton().setVisibility(View.GONE);
            ui.getVipHdLayout().setVisibility(View.GONE);
        }
        // If no size has been saved for this camera, the one at index 2 becomes the default, but
        // only when more than two sizes exist. Otherwise the saved size is marked as selected.
        if (cameraController.getPreferences().getString(cameraController.cameraInfo.getId(), "pref_picture_size", "").equals("")) {
            if (pictureSizes.length > 2) {
                cameraController.getPreferences().putString(cameraController.cameraInfo.getId(), "pref_picture_size", pictureSizes[2]);
                sizeAdapter.setSelectedSize(pictureSizes[2]);
            }
        } else {
            sizeAdapter.setSelectedSize(cameraController.getPreferences().getString(cameraController.cameraInfo.getId(), "pref_picture_size", ""));
        }

        sizeAdapter.setListener(new DialogListener() {
            @Override
            public void onItemClick(int pos) {
                ui.getSizePanel().setVisibility(View.GONE);
                // The first two sizes need valid access. Without it a VIP dialog opens and nothing
                // changes; with it, "isviphd" is set so the upsell strip stays hidden next time.
                if (pos == 0 || pos == 1) {
                    AppUtils.logInfo(fragmentType + "-huazhiitem");
                    if (!AppPrefs.hasValidAccess(getActivity())) {
                        DialogHelper.showVipDialog(getActivity(), fragmentType + "-huazhiitem");
                        return;
                    }
                    AppPrefs.setBooleanPref(getActivity(), true, "isviphd");
                }
                ui.getHdButton().setSelected(false);
                sizeAdapter.setSelectedSize(pictureSizes[pos]);
                cameraController.getPreferences().putString(cameraController.cameraInfo.getId(), "pref_picture_size", pictureSizes[pos]);

                loadingDialog.show("");
                // Pausing and resuming the module reopens the camera, so the new picture-size
                // preference takes effect.
                cameraController.pause();
                cameraController.resume();
                loadingDialog.dismiss();


            }
        });
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.exit:
                AppUtils.logInfo(fragmentType + "-gaunbianniu");
                getActivity().finish();
                return;
            case R.id.flashsetting:
                toggleFlash();
                return;
            case R.id.galleryButton:
                // While template info is showing, the first tap only dismisses it and shows the
                // card frame; it does not open the gallery.
                if (this.ui.getTemplateInfoLayout().getVisibility() == View.VISIBLE) {
                    break;
                }
                AppUtils.logInfo(fragmentType + "-xiangceoanniudianji");
                openGallery();
                return;
            case R.id.guide_make:
                break;
            case R.id.hd_cancel:
                this.ui.getSizePanel().setVisibility(View.GONE);
                this.ui.getHdButton().setSelected(false);
                return;
            case R.id.settingshd2:
                AppUtils.logInfo(fragmentType + "-pilianghengtiao");
                DialogHelper.showVipPage(getActivity(), false);
                return;
            case R.id.setting_tip:
                AppPrefs.setBooleanPref(context, true, "tipc");
                this.ui.getTipLayout().setVisibility(View.GONE);
                return;
            case R.id.settinghd:
                // Flips the HD button's selected state. Selecting it shows the size panel, sets
                // the "hd" preference and hides the upsell strip; deselecting it hides the size
                // panel.
                ui.getHdButton().setSelected(!this.ui.getHdButton().isSelected());
                RelativeLayout relativeLayout;
                if (ui.getHdButton().isSelected()) {
                    ui.getHdButton().setImageDrawable(getResources().getDrawable(R.mipmap.hd_on));
                    this.ui.getSizePanel().setVisibility(View.VISIBLE);
                    AppPrefs.setBooleanPref(getActivity(), true, "hd");
                    relativeLayout = this.ui.getVipHdLayout();
                } else {
                    relativeLayout = this.ui.getSizePanel();
                }
                relativeLayout.setVisibility(View.GONE);
                return;
            case R.id.singleshot:
                AppUtils.logInfo(this.fragmentType + "-danzhanganniu");
                // Going back to single shot drops any batch that was collected and brings back the
                // album button.
                this.ui.getSingleShotView().setSelected(true);
                this.ui.getMultipleShotView().setSelected(false);
                multiMode = false;
                this.selectedFiles.clear();
                this.ui.getThumbnailLayout().setVisibility(View.GONE);
                this.ui.getAlbumLayout().setVisibility(View.VISIBLE);
                return;
            case R.id.phototake:
                if (this.ui.getTemplateInfoLayout().getVisibility() == View.VISIBLE) {
                    break;
                }
                AppUtils.logInfo(fragmentType + "-paizhaoanniudianji");
                takePhoto();
                return;
            case R.id.switch0:
                // The first tap marks the permission as requested and asks for it. Later taps ask
                // again when the system says a rationale should show, except on the "oppo"
                // channel; otherwise they open the app's settings page.
                if (PermissionHelper.isPermissionRequested(context, Manifest.permission.CAMERA)) {
                    if (!channel.equals("oppo") && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
                        return;
                    }
                    // permission was denied before: open the app's system settings page
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    startActivity(intent);
                    return;
                }
                PermissionHelper.markPermissionRequested(context, Manifest.permission.CAMERA);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
                return;
            case R.id.translateMode:
                // For the certificate type the last stored path goes back through launchWithFile,
                // and so through openCertificate; every other type finishes the batch in
                // openMultipleMain.
                if (this.fragmentType.equals("certificate")) {
                    launchWithFile(selectedFiles.get(selectedFiles.size() - 1).getFilePath());
                    return;
                } else {
                    openMultipleMain();
                    return;
                }
            default:
                switch (view.getId()) {
                    case R.id.multipleshot:
                        AppUtils.logInfo(fragmentType + "-pilainganniu");
                        // Batch shooting needs valid access; without it only the VIP dialog opens.
                        if (!AppPrefs.hasValidAccess(getActivity())) {
                            DialogHelper.showVipDialog(getActivity(), this.fragmentType + "-pilainganniu");
                            return;
                        }
                        this.ui.getSingleShotView().setSelected(false);
                        this.ui.getMultipleShotView().setSelected(true);
                        multiMode = true;
                        return;
                    case R.id.originalRatio:
                        // This selection decides in launchWithFile whether images go through
                        // CropActivity first.
                        this.ui.getCropButton().setSelected(!this.ui.getCropButton().isSelected());
                        if (this.ui.getCropButton().isSelected()) {
                            Toast.makeText(this.context, "图片裁剪开", Toast.LENGTH_SHORT).show();
                            this.ui.getCropButton().setImageDrawable(getResources().getDrawable(R.mipmap.crop_on));
                            return;
                        }
                        Toast.makeText(this.context, "图片裁剪关", Toast.LENGTH_SHORT).show();
                        this.ui.getCropButton().setImageDrawable(getResources().getDrawable(R.mipmap.crop_off));
                        return;
                    default:
                        return;
                }
        }
        // Shows the card frame, mask and overlay that showItemDetail left hidden.
        restoreControls();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseModule module = this.cameraController;
        if (module != null) {
            module.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ui.setControlsEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview start is queued on the DataManager's executor before the module resumes.
        initCameraSession(context);
        BaseModule module = this.cameraController;
        if (module != null) {
            module.resume();
        }
        // The permission panel shows on Android 6.0 and later while camera permission is not
        // granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            this.ui.getPermissionLayout().setVisibility(View.VISIBLE);
        } else {
            this.ui.getPermissionLayout().setVisibility(View.GONE);
        }
    }

    public final void restoreControls() {
        this.ui.getTemplateInfoLayout().setVisibility(View.GONE);
        // The front hint is shown only for tab 0, the two-sided template.
        if (this.adapter.getSelectedPos() == 0) {
            this.ui.getFrontHint().setVisibility(View.VISIBLE);
        }
        this.ui.getCardFrame().setVisibility(View.VISIBLE);
        this.ui.getCardMask().setVisibility(View.VISIBLE);
        this.ui.getCardOverlay().setVisibility(View.VISIBLE);
    }

    /**
     * Ends the batch and always finishes this activity. "multi" returns the list to the caller as
     * the "models" result; every other type starts MultipleMainActivity with the list as
     * "scanModels".
     */
    public final void openMultipleMain() {
        if (fragmentType.equals("multi")) {
            Intent intent = new Intent(getActivity(), MultipleMainActivity.class);
            intent.putExtra("models", (Serializable) selectedFiles);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent(getActivity(), MultipleMainActivity.class);
            intent.putExtra("scanModels", (Serializable) selectedFiles);
            if (fragmentType.equals("scan"))
                intent.putExtra("title", "文件扫描 " + AppInfoHelper.getTitleSuffix());
            else
                intent.putExtra("title", "文字识别 " + AppInfoHelper.getTitleSuffix());
            // "scan_mulit" replaces the title set just above and is sent on as type "scan".
            // fragmentType is also rewritten to "scan".
            if (fragmentType.equals("scan_mulit")) {
                intent.putExtra("title", "文件扫描 " + AppInfoHelper.getTitleSuffix());
                fragmentType = "scan";
                intent.putExtra("type", fragmentType);
            } else intent.putExtra("type", typeNames[selectedIndex]);
            startActivity(intent);
        }

        getActivity().finish();
    }

    /**
     * Empties the collected images and swaps the thumbnail back to the album button.
     */
    public final void clearSelection() {
        this.selectedFiles.clear();
        this.ui.getThumbnailLayout().setVisibility(View.GONE);
        this.ui.getAlbumLayout().setVisibility(View.VISIBLE);
    }

    /**
     * The preview is started through the DataManager's executor instead of being called directly
     * from the lifecycle callback.
     */
    public final void initCameraSession(Context context) {
        this.dataManager.getExecutor().submit(new TaskExecutor.Task<Void>() {
            @Override
            public Void doWork() {
                ui.startPreview(context, dataManager.getPreviewConfig());
                return super.doWork();
            }
        });
    }

    /**
     * The flash needs camera permission. If the check fails, the helper's callback may ask for it,
     * and the flash is left as it is.
     */
    public final void toggleFlash() {
        //校验权限
        boolean checkPermissions = PermissionHelper.checkPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                 "camera1", new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onFinished() {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
                            }
                        },
                new String[]{"闪光灯切换功能需要相机权限"},
                new String[]{"需要相机权限用于闪光灯切换"});
        if (!checkPermissions) {
            return;
        }
        // The stored mode "on" switches the flash off; any other value switches it on. The
        // preference, the engine command and the icon are updated together each time.
        if (this.cameraController.getPreferences().get("pref_flash_mode").equals("on")) {
            Toast.makeText(context, "闪关灯关", Toast.LENGTH_SHORT).show();
            cameraController.getPreferences().putString(cameraController.cameraInfo.getId(), "pref_flash_mode", "off");
            cameraController.cameraEngine.sendCommand(CameraEngine.COMMAND_FLASH, "off");
            this.ui.getFlashButton().setImageDrawable(context.getResources().getDrawable(R.mipmap.flash_off));
            return;
        }
        Toast.makeText(context, "闪关灯开", Toast.LENGTH_SHORT).show();
        cameraController.getPreferences().putString(cameraController.cameraInfo.getId(), "pref_flash_mode", "on");
        cameraController.cameraEngine.sendCommand(CameraEngine.COMMAND_FLASH, "on");
        this.ui.getFlashButton().setImageDrawable(context.getResources().getDrawable(R.mipmap.flash_on));
        return;
    }

    public final void openGallery() {
        // Batch mode allows up to 150 picks, single mode one.
        int size = multiMode ? 150 : 1;
        if (fragmentType.equals("certificate") && adapter.getSelectedPos() == 0) {
            // front and back make one set: the gallery may supply only the sides still missing
            size = 2 - selectedFiles.size();
        }
        // The picker shows only images, without its own camera button, compression or cropping,
        // and copies files for Android Q so MediaProcessTask can use getAndroidQToPath.
        PictureSelectionModel previewImage = PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())
                .maxSelectNum(size) // 最大图片选择数量
                .isCamera(false) // 是否显示拍照按钮
                .isCompress(false) // 是否压缩
                .isEnableCrop(false)
                .isAndroidQTransform(true)
                .previewImage(true);
        previewImage.forResult(new AlbumResultListener(this));

    }

    /**
     * Needs camera and storage permission, and does nothing while the engine has no open camera.
     * Controls stay disabled from the capture command until onPhotoTaken or a permission result
     * turns them back on.
     */
    public final void takePhoto() {
        boolean checkPermissions = PermissionHelper.checkPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                "camera2", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onFinished() {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                },
                new String[]{"拍照功能需要相机权限","拍照功能需要存储权限存储图片"},
                new String[]{"需要相机权限用于拍照","需要存储权限用于保存照片"});
        if(!checkPermissions){
            return;
        }
        if (this.cameraController.cameraEngine.getCamera() == null) {
            return;
        }
        this.ui.setControlsEnabled(false);
        this.cameraController.cameraEngine.sendCommand(CameraEngine.COMMAND_CAPTURE, this.dataManager.getCaptureParams());
    }

    /**
     * A linear search that returns the first match, or 0 ("general") when nothing matches.
     * Example: "excel" gives 6.
     */
    public final int indexOfType(String typeName) {
        for (int index = 0; index < this.typeNames.length; index++) {
            if (typeName.equals(this.typeNames[index])) {
                return index;
            }
        }
        return 0;
    }

}
