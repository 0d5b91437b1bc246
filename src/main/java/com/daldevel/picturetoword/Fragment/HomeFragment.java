/*
 * Home screen of the app: it binds its views with ButterKnife, lists up to three recent saved scan
 * records, and turns taps on feature buttons into a launch of CameraActivity with a "type" extra,
 * or into a gallery pick. Most gated buttons first check AppPrefs.hasValidAccess and show a login
 * tip instead of going on. Before a launch, setButtonsClickable(false) blocks repeated taps, and
 * onStart, onResume, onActivityResult and onRequestPermissionsResult turn the buttons back on.
 * Images picked with request code 130 are copied on a background thread and stored as one "pdf"
 * record, and the PDF screen then opens on the UI thread.
 */
package com.daldevel.picturetoword.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util.AppUtils;
import app.ui.adapter.ScanResultAdapter;
import app.scan.core.db.DatabaseHelper;
import app.scan.core.db.DocLoader;
import app.util.dialog.DialogListener;
import app.common.core.view.GlideEngine;
import app.common.core.view.SpaceDecoration;
import com.ocr.app.camera.util.ImageFileSaver;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.helper.AppPrefs;
import app.helper.DialogHelper;
import app.helper.FileShareHelper;
import app.util.screen.DimenUtils;
import app.util2.AppInfoHelper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.DocActivity;
import com.daldevel.picturetoword.Activity.MultiPdfActivity;
import com.daldevel.picturetoword.Activity.MultiWordResultActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.SaveActivity;
import com.daldevel.picturetoword.Activity.SetActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.Camera.CameraActivity;
import com.daldevel.picturetoword.View.ResizableImageView;

import app.util.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment {

    @BindView(R.id.m_bt_tableregconition)
    public ResizableImageView m_bt_tableregconition;

    @BindView(R.id.m_bt_textregconition)
    public ResizableImageView m_bt_textregconition;

    @BindView(R.id.m_bt_textscan)
    public ResizableImageView m_bt_textscan;

    @BindView(R.id.m_bt_texttranslate)
    public ResizableImageView m_bt_texttranslate;

    @BindView(R.id.doc_recyclerview)
    public RecyclerView doc_recyclerview;

    @BindView(R.id.tv_doc)
    public TextView tv_doc;

    @BindView(R.id.tv_lisi)
    public TextView tv_lisi;

    @BindView(R.id.iv_empty)
    public ImageView iv_empty;

    @BindView(R.id.h_vip_title)
    public TextView h_vip_title;

    @BindView(R.id.tv_btn1)
    public RelativeLayout tv_btn1;

    @BindView(R.id.tv_btn2)
    public RelativeLayout tv_btn2;

    @BindView(R.id.tv_btn3)
    public RelativeLayout tv_btn3;

    @BindView(R.id.tv_btn4)
    public RelativeLayout tv_btn4;

    @BindView(R.id.tv_btn5)
    public RelativeLayout tv_btn5;

    @BindView(R.id.tv_btn6)
    public RelativeLayout tv_btn6;

    @BindView(R.id.vip_top)
    public RelativeLayout vip_top;

    /**
     * Used as the Log.i tag for each picked image path in the background copy loop.
     */
    public String logTag = "HomeFragment";

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    public Unbinder unbinder;

    /**
     * Set to the hosting activity in onCreateView, and null before that; intents, toasts and the
     * adapter all use it.
     */
    public Context context;

    /**
     * Created in setupRecyclerView; loadRecentDocs calls into it, so setupRecyclerView has to run
     * first.
     */
    public ScanResultAdapter docAdapter;

    /**
     * Holds exactly the records last handed to the adapter, since the item click listener looks up
     * the tapped record with docs.get(position); the two must stay in step.
     */
    public List<ScanRecord> docs = new ArrayList<>();

    @BindView(R.id.title)
    public TextView title;
    /**
     * Created in onCreateView, shown while picked images are copied, and dismissed on the UI
     * thread once the record is stored.
     */
    public LoadingDialog loadingDialog;

    /**
     * One handler serves every listed id, and each if compares the id, so only the branch for the
     * tapped view runs; gated branches return early when access is refused, before the buttons are
     * disabled.
     */
    @OnClick({R.id.m_bt_texttranslate, R.id.m_bt_textscan, R.id.m_bt_textregconition, R.id.m_bt_tableregconition,
            R.id.tv_btn5, R.id.tv_btn6, R.id.tv_btn7, R.id.tv_btn1, R.id.tv_btn2, R.id.tv_btn3, R.id.tv_btn4, R.id.home_zan, R.id.tv_doc, R.id.h_my, R.id.vip_top, R.id.tv_lisi})
    public void OnClick(View view) {
        // The VIP banner and the home_zan view both open the same VIP dialog with the same tag.
        if (view.getId() == R.id.vip_top) {
            AppUtils.logInfo("Home-vipanniudianji");
            DialogHelper.showVipDialog(getActivity(), false, "Home-vipannniudainji");
        }

        if (view.getId() == R.id.h_my) {
            AppUtils.logInfo("Home-wodeanniudianji");
            startActivity(new Intent(getActivity(), SetActivity.class));
        }

        if (view.getId() == R.id.home_zan) {
            AppUtils.logInfo("Home-vipannniudainji");
            DialogHelper.showVipDialog(getActivity(), false, "Home-vipannniudainji");
        }

        // Each camera button disables all feature buttons first, so a second tap can't start a
        // second camera screen before this fragment resumes; the "type" extra tells CameraActivity
        // which mode to open in.
        if (view.getId() == R.id.m_bt_textregconition) {
            setButtonsClickable(false);
            AppUtils.logInfo("Home-wenzishibiedianji");
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "general");
            startActivity(i);
        }
        if (view.getId() == R.id.m_bt_textscan) {
            setButtonsClickable(false);
            AppUtils.logInfo("Home-wenjiansaomiaodianji");
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "scan");
            startActivity(i);
        }

        if (view.getId() == R.id.m_bt_tableregconition) {
            setButtonsClickable(false);
            AppUtils.logInfo("Home-zhengjianzhizuodianji");
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "certificate");
            startActivity(i);
        }

        // Sends the same "excel" type that tv_btn6 sends, but with no access check.
        if (view.getId() == R.id.m_bt_texttranslate) {
            setButtonsClickable(false);
            AppUtils.logInfo("Home-paizhaofanyidianji");
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "excel");
            startActivity(i);
        }

        // Opens the image gallery only, with no camera entry, compression or crop, for up to 150
        // images; onActivityResult handles request code 130. With isAndroidQTransform(true) set,
        // results may carry an androidQToPath, which is preferred over getPath.
        if (view.getId() == R.id.tv_btn1) {
            AppUtils.logInfo("Home-PDFdianji");
            if (!AppPrefs.hasValidAccess(context)) {
                DialogHelper.showLoginTip(context, "Home-PDFdianji");
                return;
            }
            setButtonsClickable(false);
            PictureSelector.create(HomeFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.getInstance())
                    .maxSelectNum(150)
                    .isCamera(false)
                    .isCompress(false)
                    .isEnableCrop(false)
                    .isAndroidQTransform(true)
                    .previewImage(true)
                    .forResult(130);


        }
        // tv_btn2 to tv_btn5 follow the same pattern: log a tag, show the login tip and stop when
        // access is not valid, otherwise disable buttons and open the camera in their own mode.
        if (view.getId() == R.id.tv_btn2) {
            AppUtils.logInfo("Home-piliangsaomiaoanniudianji");
            if (!AppPrefs.hasValidAccess(context)) {
                DialogHelper.showLoginTip(context, "Home-piliangsaomiaoanniudianji");
                return;
            }
            setButtonsClickable(false);
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "scan_mulit");
            startActivity(i);
        }

        if (view.getId() == R.id.tv_btn3) {
            AppUtils.logInfo("Home-paizhaofanyianniudianji");
            if (!AppPrefs.hasValidAccess(context)) {
                DialogHelper.showLoginTip(context, "Home-paizhaofanyianniudianji");
                return;
            }
            setButtonsClickable(false);
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "translate");
            startActivity(i);
        }

        if (view.getId() == R.id.tv_btn4) {
            AppUtils.logInfo("Home-shouxieshibieianniudianji");
            if (!AppPrefs.hasValidAccess(context)) {
                DialogHelper.showLoginTip(context, "Home-shouxieshibieianniudianji");
                return;
            }
            setButtonsClickable(false);
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "hand");
            startActivity(i);
        }
        if (view.getId() == R.id.tv_btn5) {
            AppUtils.logInfo("Home-tupianzhuanwordanniudianji");
            if (!AppPrefs.hasValidAccess(context)) {
                DialogHelper.showLoginTip(context, "Home-tupianzhuanwordanniudianji");
                return;
            }
            setButtonsClickable(false);
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "word");
            startActivity(i);
        }
        if (view.getId() == R.id.tv_btn6) {
            AppUtils.logInfo("Home-tupianzhuanexcelanniudianji");
            // This gate is looser than the others: the tip shows only when access is not valid and
            // isFirstOpenOnce also returns false, so either one returning true lets the tap
            // through.
            if (!AppPrefs.hasValidAccess(context) && !AppPrefs.isFirstOpenOnce(context)) {
                DialogHelper.showLoginTip(context, "Home-tupianzhuanexcelanniudianji");
                return;
            }
            setButtonsClickable(false);
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", "excel");
            startActivity(i);
        }

        // Both the heading and the "more" link open the full document list, with no access check
        // and no disabling of buttons.
        if (view.getId() == R.id.tv_doc || view.getId() == R.id.tv_lisi) {
            AppUtils.logInfo("Home-gengduowendanganniudianji");
            startActivity(new Intent(context, DocActivity.class));
        }

    }

    /**
     * Reverses the list that DocLoader returns and keeps its first three entries. For example,
     * with records A, B, C, D, E the reversed list is E, D, C, B, A and the shown list is E, D, C;
     * two records are both kept, and none gives an empty list.
     */
    public final void loadRecentDocs() {
        docs.clear();
        docs = DocLoader.loadDocs(false);
        Collections.reverse(docs);
        int len = 3;
        List<ScanRecord> recent = new ArrayList<>();
        // The bound is the smaller of the list size and len, so lists shorter than three never
        // index past their end.
        for (int i = 0; i < (docs.size() > len ? len : docs.size()); i++) {
            recent.add(docs.get(i));
        }
        // docs is replaced by the trimmed list so the positions given to onItemClick match what
        // the adapter draws.
        docs = recent;
        docAdapter.setScanItems(recent);
        docAdapter.notifyDataSetChanged();
        // With no records, the empty image replaces the heading and the "more" link is hidden as
        // well; with any record, the heading and link show and the image hides.
        if (docs.size() == 0) {
            tv_doc.setVisibility(View.GONE);
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_doc.setVisibility(View.VISIBLE);
            iv_empty.setVisibility(View.GONE);
        }
        if (docs.size() > 0) {
            tv_lisi.setVisibility(View.VISIBLE);
        } else {
            tv_lisi.setVisibility(View.GONE);
        }

    }

    /**
     * Spacing goes to SpaceDecoration as pixel values under the map keys it reads: 15dp at the top
     * and 5dp at the bottom, converted with DimenUtils.dpToPx.
     */
    public final void setupRecyclerView() {
        doc_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        HashMap<String, Integer> map = new HashMap<>();
        map.put("top_decoration", DimenUtils.dpToPx(15));
        map.put("bottom_decoration", DimenUtils.dpToPx(5));
        doc_recyclerview.addItemDecoration(new SpaceDecoration(map));
        doc_recyclerview.setHasFixedSize(true);
        doc_recyclerview.setFocusable(false);
        // The adapter starts with the list docs holds at this moment; loadRecentDocs later hands
        // it a new list through setScanItems.
        docAdapter = new ScanResultAdapter(context, docs);
        doc_recyclerview.setAdapter(docAdapter);
        docAdapter.setListener(new DialogListener() {
            // Checks that the first page's image file still exists and shows a toast and stops if
            // it doesn't; otherwise it picks a target screen from the record's sort string. Most
            // targets get the record as Serializable "data" inside a Bundle passed as the "model"
            // extra.
            @Override
            public void onItemClick(int position) {
                Log.i("---------", position + "-----");
                AppUtils.logInfo("Home-wendangitemanniudianji");
                ScanRecord model = docs.get(position);
                if (!FileShareHelper.isFileExists(model.getScanModels().get(0).getFilePath())) {
                    Toast.makeText(context, "图片资源已损坏", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent i;
                Bundle b;

                // A scan record with more than one page opens MultipleMainActivity and a single
                // page opens SaveActivity; both receive isEdit true.
                if (model.getSort().equals("scan")) {
                    if (model.getScanModels().size() > 1) {
                        i = new Intent(context, MultipleMainActivity.class);
                        b = new Bundle();
                    } else {
                        i = new Intent(context, SaveActivity.class);
                        b = new Bundle();
                    }
                    b.putSerializable("data", model);
                    i.putExtra("model", b);
                    i.putExtra("isEdit", true);

                } else if (model.getSort().equals("pdf")) {
                    i = new Intent(context, MultiPdfActivity.class);
                    b = new Bundle();
                    b.putSerializable("data", model);
                    i.putExtra("model", b);
                    i.putExtra("title", model.getTitle());
                    i.putExtra("save", true);
                } else if (model.getSort().equals("general")) {
                    if (model.getScanModels().size() > 1) {
                        if (model.getScanModels().get(0).getContentStr() != null && !model.getScanModels().get(0).getContentStr().equals("")) {
                            i = new Intent(context, MultiWordResultActivity.class);
                            b = new Bundle();
                        } else {
                            i = new Intent(context, MultipleMainActivity.class);
                            b = new Bundle();
                        }
                    } else {
                        i = new Intent(context, WordResultActivity.class);
                        b = new Bundle();
                    }
                    b.putSerializable("data", model);
                    i.putExtra("model", b);
                    i.putExtra("isEdit", true);
                } else if (model.getSort().equals("translate")) {
                    // Translate records pass only the first page's text as "content" and no
                    // Bundle.
                    i = new Intent(context, TranslateActivity.class);
                    i.putExtra("content", model.getScanModels().get(0).getContentStr());
                } else if (model.getSort().equals("excel")) {
                    i = new Intent(context, TableRecActivity.class);
                    b = new Bundle();
                    b.putSerializable("data", model);
                    i.putExtra("model", b);
                    i.putExtra("isEdit", true);
                } else if (model.getSort().equals("hand") || model.getSort().equals("word")) {
                    i = new Intent(context, WordResultActivity.class);
                    b = new Bundle();
                    b.putSerializable("data", model);
                    i.putExtra("model", b);
                    i.putExtra("isEdit", true);
                } else {
                    startCertificateActivity(model);
                    return;
                }

                startActivity(i);
            }
        });
    }

    /**
     * Toggles only the ten feature buttons; the VIP banner, settings, praise and document links
     * stay tappable at all times.
     */
    public final void setButtonsClickable(boolean state) {
        m_bt_tableregconition.setClickable(state);
        m_bt_textregconition.setClickable(state);
        m_bt_textscan.setClickable(state);
        m_bt_texttranslate.setClickable(state);
        tv_btn1.setClickable(state);
        tv_btn2.setClickable(state);
        tv_btn3.setClickable(state);
        tv_btn4.setClickable(state);
        tv_btn5.setClickable(state);
        tv_btn6.setClickable(state);
    }

    /**
     * Sends the same extras as the edit paths in onItemClick: the record in a Bundle under "model"
     * and isEdit true.
     */
    public final void startCertificateActivity(ScanRecord model) {
        Intent i = new Intent(context, CertificateActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", model);
        i.putExtra("model", b);
        i.putExtra("isEdit", true);
        startActivity(i);
    }

    /**
     * The order matters here: context and bound views must exist before setupRecyclerView, and the
     * adapter must exist before loadRecentDocs. When the host activity was started with camera
     * true, its "type" extra is forwarded unchanged to CameraActivity. The banner title is HTML
     * with the lifetime price from resources shown in red, and the banner is hidden when access is
     * valid; nothing in this fragment shows it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        loadRecentDocs();
        loadingDialog = new LoadingDialog(getActivity());
        if (getActivity().getIntent().getBooleanExtra("camera", false)) {
            Intent i = new Intent(context, CameraActivity.class);
            i.putExtra("type", getActivity().getIntent().getStringExtra("type"));
            startActivity(i);
        }
        h_vip_title.setText(Html.fromHtml("永久会员<font color = '#FF1C3C'>￥" + getActivity().getString(R.string.vip_life_price) + "</font>"));
        if (AppPrefs.hasValidAccess(getActivity())) {
            vip_top.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Turns the buttons back on after any permission result, whether granted or denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setButtonsClickable(true);
    }

    /**
     * Reloads the recent list each time the fragment resumes, so records saved in other screens
     * appear on return, and turns the buttons back on.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRecentDocs();
        setButtonsClickable(true);
    }

    /**
     * Turns the buttons back on whenever the fragment becomes visible again.
     */
    @Override
    public void onStart() {
        super.onStart();
        setButtonsClickable(true);
    }

    /**
     * Buttons are turned back on first, for any request code and even on cancel. Each handled
     * branch takes androidQToPath when it is non-null and non-empty and falls back to getPath
     * otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setButtonsClickable(true);
        // Code 131 opens WordResultActivity for the first picked image with type "alumb".
        if (requestCode == 131 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path;
            if (selectList.get(0).getAndroidQToPath() != null && !selectList.get(0).getAndroidQToPath().equals("")) {
                path = selectList.get(0).getAndroidQToPath();
            } else {
                path = selectList.get(0).getPath();
            }
            Intent i = new Intent(context, WordResultActivity.class);
            i.putExtra("filePath", path);
            i.putExtra("type", "alumb");
            startActivity(i);
        }
        // Code 130 is the multi-image pick started by tv_btn1; the loading dialog stays up while
        // the pictures are copied and stored off the UI thread.
        if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<ScanModel> list = new ArrayList<>();
            loadingDialog.show("处理中...");
           // Copies each picked image with ImageFileSaver.save and collects a ScanModel per image
           // with selectId 0, in picking order. It then builds one "pdf" record titled with
           // AppInfoHelper.getTitleSuffix and inserts it through the DAO before returning to the
           // UI thread.
           new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < selectList.size(); i++) {
                        String path;
                        if (selectList.get(i).getAndroidQToPath() != null && !selectList.get(i).getAndroidQToPath().equals("")) {
                            path = selectList.get(i).getAndroidQToPath();
                        } else {
                            path = selectList.get(i).getPath();
                        }
                        Log.i(logTag, path);
                        ScanModel model = new ScanModel();
                        model.setFilePath(ImageFileSaver.save(path, context));
                        model.setSelectId(0);
                        list.add(model);
                    }
                    String title = "图片转PDF " + AppInfoHelper.getTitleSuffix();
                    ScanRecord record = new ScanRecord();
                    record.setSort("pdf");
                    record.setTitle(title);
                    record.setScanModels(list);
                    DatabaseHelper.getInstance().getDao().insert(record);
                    // The PDF screen opens only while this fragment still has its activity.
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the dialog and opens MultiPdfActivity with the stored
                            // record, its title and save true.
                            loadingDialog.dismiss();
                            Intent i = new Intent(context, MultiPdfActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("data", record);
                            i.putExtra("model", b);
                            i.putExtra("title", title);
                            i.putExtra("save", true);
                            startActivity(i);
                        }
                    });

                }
            }).start();


        }
        // Code 129 opens WordResultActivity for the first picked image with type "word".
        if (requestCode == 129 && resultCode == Activity.RESULT_OK) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path;
            if (selectList.get(0).getAndroidQToPath() != null && !selectList.get(0).getAndroidQToPath().equals("")) {
                path = selectList.get(0).getAndroidQToPath();
            } else {
                path = selectList.get(0).getPath();
            }
            Intent i = new Intent(context, WordResultActivity.class);
            i.putExtra("filePath", path);
            i.putExtra("type", "word");
            startActivity(i);
        }
    }

}
