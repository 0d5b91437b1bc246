/*
 * Collects a feedback message, with an optional phone number and images from the gallery, and
 * saves it as a LeanCloud "Feedback" object. The submit branch of onClick runs in two stages.
 * Plain text is saved at once. Text containing refund, scam, report or complaint keywords first
 * reveals the phone field and image grid, and the next submit then requires a phone number.
 * imagePaths is the state these parts share: PhotoGridListener adds to it through the picker and
 * PickResultListener, removes from it and previews from it, and onClick uploads from it. The radio
 * group sets priority, and both save paths write it as a label.
 */
package com.daldevel.picturetoword.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapter.ImageAdapter;
import app.ui.adapter.ItemActionListener;
import app.common.core.databinding.ActivityFeedBinding;
import app.helper.PermissionHelper;
import app.helper.StatusBarHelper;
import app.util.screen.DimenUtils;
import app.common.core.view.GlideEngine;
import app.common.core.view.MessageDialog;
import app.common.core.view.SpaceDecoration;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.daldevel.picturetoword.R;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.util.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    private ActivityFeedBinding binding;
    /**
     * Paths of the chosen images, uploaded in order as image0, image1 and so on. Every change made
     * by the grid listeners is followed by setImagePaths so the grid redraws.
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Looked up by id instead of through binding. Its visibility is what onClick uses to choose
     * between the plain path and the phone-required path.
     */
    private LinearLayout phoneLayout;

    /**
     * Set to General in initViews and changed afterwards only by the radio group listener.
     */
    private PriorityLevel priority;


    /**
     * On save, General becomes the regular-issue label and Urgent becomes the urgent-issue label.
     */
    private enum PriorityLevel {
        General,
        Urgent
    }

    /**
     * Given to PermissionHelper as the callback for when the storage permission is not held. When
     * its flow finishes, this asks the system for the permission with request code 1001.
     */
    private static class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
        private final PhotoGridListener listener;

        public StoragePermissionCallback(PhotoGridListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFinished() {
            listener.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
        }
    }

    /**
     * Handles taps from the image grid. The flags are checked in the order add, remove, preview,
     * so a call with both isAdd and isRemove set only adds.
     */
    private static class PhotoGridListener implements ItemActionListener {

        private final FeedActivity activity;
        private final ImageAdapter adapter;

        public PhotoGridListener(FeedActivity activity, ImageAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onItemAction(int position, boolean isAdd, boolean isRemove) {
            if (isAdd) {
                // The picker opens only if the storage permission is already held. Otherwise
                // checkPermissions gets the callback that requests it, and this tap does nothing
                // more.
                if (!PermissionHelper.checkPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storger",
                        new StoragePermissionCallback(this),
                        new String[] {"从相册中选取图片功能需要存储权限"},
                        new String[] {"需要存储权限用于从相册中选取图片"})) {
                    return;
                }
                // Images only, at most three per pick, with no camera, compression or crop.
                // isAndroidQTransform asks for the Android Q copy path that PickResultListener
                // reads first.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.getInstance())
                        .maxSelectNum(3)
                        .isCamera(false)
                        .isCompress(false)
                        .isEnableCrop(false)
                        .isAndroidQTransform(true)
                        .previewImage(true)
                        .forResult(new PickResultListener(this));
            } else if (isRemove) {
                // Removes by grid position, so position must be a valid index into imagePaths. The
                // adapter is then given the shorter list.
                imagePaths().remove(position);
                adapter.setImagePaths(imagePaths());
            } else {
                // Any other tap previews that image, passing its file path under the image extra.
                Intent intent = new Intent(activity, PreViewAcitivity.class);
                intent.putExtra("image", imagePaths().get(position));
                activity.startActivity(intent);
            }
        }

        private List<String> imagePaths() {
            return activity.imagePaths;
        }
    }

    /**
     * Receives the gallery result and appends each picked image to the activity's list. Cancelling
     * leaves the list and grid unchanged.
     */
    private static class PickResultListener implements OnResultCallbackListener<LocalMedia> {
        private final PhotoGridListener listener;

        public PickResultListener(PhotoGridListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            for (int i = 0; i < result.size(); i++) {
                // Uses the Android Q copy path and falls back to the original path when that is
                // null or empty.
                String path = result.get(i).getAndroidQToPath();
                if (result.get(i).getAndroidQToPath() == null || result.get(i).getAndroidQToPath().equals("")) {
                    path = result.get(i).getPath();
                }
                // Appends rather than replaces, so two picks of three make six entries. The size
                // check in onClick then refuses that submit.
                imagePaths().add(path);
            }
            listener.adapter.setImagePaths(imagePaths());
        }

        @Override
        public void onCancel() {
        }

        private List<String> imagePaths() {
            return listener.activity.imagePaths;
        }
    }

    private void initImageList(){
        // The grid starts hidden. Only the keyword branch in onClick shows it.
        binding.imageRecyclerView.setVisibility(View.GONE);
        // Five columns, with 5 dp of spacing on each side of every cell added by SpaceDecoration.
        binding.imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        HashMap<String, Integer> configs = new HashMap<>();
        configs.put("right_decoration", DimenUtils.dpToPx(5));
        configs.put("left_decoration", DimenUtils.dpToPx(5));
        configs.put("top_decoration", DimenUtils.dpToPx(5));
        configs.put("bottom_decoration", DimenUtils.dpToPx(5));
        binding.imageRecyclerView.addItemDecoration(new SpaceDecoration(configs));
        // The adapter is created before its listener because PhotoGridListener keeps the adapter
        // to push list changes back to it.
        ImageAdapter adapter = new ImageAdapter(this, imagePaths);
        binding.imageRecyclerView.setAdapter(adapter);
        adapter.setListener(new PhotoGridListener(this, adapter));
    }

    private void initViews(){
        // Gives priority a value before the radio group reports any change.
        this.priority = PriorityLevel.General;
        binding.problemRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the normal button maps to General. Any other checked id means Urgent.
                if (checkedId == R.id.problem_normal_radio_button) {
                    priority = PriorityLevel.General;
                } else {
                    priority = PriorityLevel.Urgent;
                }
            }
        });
        binding.submitButton.setOnClickListener(this);
        phoneLayout = findViewById(R.id.phoneLayout);
        binding.wechatButton.setOnClickListener(this);
        binding.refundExample.thirdExampleImage.setOnClickListener(this);
        binding.refundExample.firstExampleImage.setOnClickListener(this);
        binding.refundExample.secondExampleImage.setOnClickListener(this);
        // The trailing label is coloured black through the HTML font tag. Fixed markup like this
        // is what Html.fromHtml parses here.
        binding.refundExample.refundTipText.setText(Html.fromHtml("如需退款，请上传支付截图，退款将原路返回，预计3个工作日内到账。<font color= \"#000000\">例图如下：</font>"));
        // The time span inside the contact promise is shown in red.
        binding.contactHintText.setText(Html.fromHtml("（我们将在<font color= \"#FF273D\">72小时内</font>与您取得联系）"));
        initImageList();
        binding.phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit restores the normal style, undoing the red background and hint that
                // onClick sets when the phone number is empty.
                binding.phoneEditText.setBackground(getResources().getDrawable(R.drawable.shape_phone_pre));
                binding.phoneEditText.setHintTextColor(getResources().getColor(R.color.color_theme_blue));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onTouch uses this to keep scroll gestures inside the content field instead of the
        // parent.
        binding.contentEditText.setOnTouchListener(this);
    }

    /**
     * Dispatches by view id. The checks are separate ifs rather than else-ifs, and each compares
     * the clicked id against its own id.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonFeedback){//提交反馈
            // Only zero length counts as empty. Text is not trimmed, so spaces alone pass as
            // content.
            if(binding.contentEditText.getText().toString().length() == 0){//输入反馈内容
                Toast.makeText(FeedActivity.this, "请输入需要反馈的内容", Toast.LENGTH_SHORT).show();
            }else{//内容不为空 可上传
                String content = binding.contentEditText.getText().toString();
                // The phone section is visible only after the keyword branch has run, so this
                // submit must carry a phone number and may carry images.
                if(phoneLayout.getVisibility() == View.VISIBLE){//需要手机号
                    if (binding.phoneEditText.getText().toString().length() > 0) {
                        // Each pick is capped at three, but picks add up, so this is the check
                        // that keeps an upload to image0 through image2.
                        if (imagePaths.size() > 3){
                            Toast.makeText(FeedActivity.this, "一次最多可以上传三张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AVObject feedBack = new AVObject("Feedback");
                        // Each path becomes a file field named by its index. A missing file is
                        // logged and skipped, so with three paths and the second one missing, only
                        // image0 and image2 are saved.
                        for (int i = 0; i < imagePaths.size(); i++) {
                            try {
                                AVFile image = AVFile.withFile("image" + i, new File(imagePaths.get(i)));
                                feedBack.put("image"+i, image);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        feedBack.put("content", binding.contentEditText.getText().toString());
                        feedBack.put("problem", priority == PriorityLevel.General ? "常规问题" : "紧急问题");
                        feedBack.put("phone", binding.phoneEditText.getText().toString());
                        // Shown only on this path, and dismissed in both onNext and onError.
                        LoadingDialog loadingDialog = new LoadingDialog(this);
                        loadingDialog.show("正在上传中...");
                        // saveInBackground returns an Observable. onNext gets the saved object,
                        // then shows a dialog whose action closes the activity.
                        feedBack.saveInBackground().subscribe( new Observer<AVObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AVObject avObject) {
                                loadingDialog.dismiss();
                                MessageDialog dialog = new MessageDialog(FeedActivity.this, R.style.dialog_tran);
                                dialog.setListener(new ItemActionListener() {
                                    @Override
                                    public void onItemAction(int position, boolean isAdd, boolean isRemove) {
                                        finish();
                                    }
                                });
                                dialog.show();
                                dialog.setContent("正在处理中，退款将原路返回，\n预计3个工作日内到账。", "耐心等待一下");
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Log.i("TAG=========", "onError: "+e.getMessage()+e.getCause());
                                // A null error message is reported as a network failure. Any other
                                // message is reported as an internal error that suggests
                                // contacting support.
                                Toast.makeText(FeedActivity.this, e.getMessage() == null ? "网络错误，请打开网络重试" : "内部错误，请重试或者联系客服微信处理", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }else{
                        Toast.makeText(FeedActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                        binding.phoneEditText.setBackground(getResources().getDrawable(R.drawable.shape_phone_red));
                        binding.phoneEditText.setHintTextColor(getResources().getColor(R.color.color_red));
                    }
                }else {//普通反馈只要上传内容即可
                    //首先判断是否含有退款或者骗等关键字
                    if (content.indexOf("退") != -1 || content.indexOf("骗") != -1 || content.indexOf("举报") != -1 || content.indexOf("投诉") != -1) {
                        phoneLayout.setVisibility(View.VISIBLE);
                        binding.contactHintText.setVisibility(View.VISIBLE);
                        binding.phoneEditText.setHint("请输入手机号（必填）");
                        binding.imageRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Plain feedback saves the content, the priority label and the phone text,
                        // which may be empty. It sends no images and shows no loading dialog.
                        AVObject feedBack = new AVObject("Feedback");
                        feedBack.put("content", binding.contentEditText.getText().toString());
                        feedBack.put("problem", priority == PriorityLevel.General ? "常规问题" : "紧急问题");
                        feedBack.put("phone", binding.phoneEditText.getText().toString());
                        feedBack.saveInBackground().subscribe( new Observer<AVObject>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AVObject avObject) {
                                // On success the dialog opens with its default text, and its
                                // action closes the activity.
                                MessageDialog dialog = new MessageDialog(FeedActivity.this, R.style.dialog_tran);
                                dialog.setListener(new ItemActionListener() {
                                    @Override
                                    public void onItemAction(int position, boolean isAdd, boolean isRemove) {
                                        finish();
                                    }
                                });
                                dialog.show();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.i("TAG=========", "onError: "+e.getMessage()+e.getCause());
                                // On failure the form stays open with its text, and the same hints as
                                // the refund path tell the user it was not sent.
                                Toast.makeText(FeedActivity.this, e.getMessage() == null ? "网络错误，请打开网络重试" : "内部错误，请重试或者联系客服微信处理", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }
            }
        }
        // Copies the support WeChat id to the clipboard and confirms with a toast.
        if(v.getId() == R.id.wechet){//复制微信号
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", "support_wx_000000"));
            Toast.makeText(FeedActivity.this, "微信号已复制到粘贴版上", Toast.LENGTH_SHORT).show();
        }
        // Each of the three example images opens the preview with a drawable resource id under the
        // id extra, while the image grid passes a file path under image.
        if(v.getId() == R.id.image1){//例图1
            Intent intent = new Intent(this, PreViewAcitivity.class);
            intent.putExtra("id", R.mipmap.img);
            startActivity(intent);
        }
        if(v.getId() == R.id.image2){//例图2
            Intent intent = new Intent(this, PreViewAcitivity.class);
            intent.putExtra("id", R.mipmap.bg_img_sign_multy);
            startActivity(intent);
        }
        if(v.getId() == R.id.image3){//例图3
            Intent intent = new Intent(this, PreViewAcitivity.class);
            intent.putExtra("id", R.mipmap.qdyh);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(true, this);
        StatusBarHelper.setStatusBarColor(this, R.color.color_bg_screen);
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Parent interception is blocked on every event for the content field and released on
        // ACTION_UP. Returning false lets the field still handle the touch itself.
        if(v.getId() == R.id.feedback_edittext){
            // 触摸输入框时阻止父布局拦截滑动，手指抬起后恢复
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_MASK strips the pointer index bits, so ACTION_UP is matched even on
            // multi-touch events.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }
}
