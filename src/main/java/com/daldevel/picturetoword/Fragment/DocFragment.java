/*
 * Shows the saved scan records as a list and lets the user open, select, rename, archive and share
 * them. Records are loaded through DocLoader when the view is created and on each resume,
 * reversed, and handed to ScanResultAdapter. The adapter's item listener either opens a record in
 * an activity chosen by its sort string or, in edit mode, toggles its check. Edit mode keeps two
 * pieces of state in step, each record's checked flag and the selectedDocs list, and rename,
 * archive and share all read that list. Sharing offers a five-entry option list whose order maps
 * to export types, builds the file on a worker thread and returns to the UI thread to share it.
 */
package com.daldevel.picturetoword.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util2.AppInfoHelper;
import app.util2.ToastUtil;
import com.itextpdf.text.DocumentException;
import app.ui.adapter.ScanResultAdapter;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ShareOption;
import app.helper.ClipboardHelper;
import app.helper.FileSizeUtils;
import app.helper.FileShareHelper;
import app.helper.PdfFiles;
import app.util.dialog.ShareDialog;
import app.util.dialog.DialogListener;
import app.common.core.view.SpaceDecoration;
import app.util.dialog.RenameDialog;
import app.util.screen.DimenUtils;
import app.scan.core.db.DocLoader;
import app.scan.core.db.DatabaseHelper;

import com.daldevel.picturetoword.Activity.CertificateActivity;
import com.daldevel.picturetoword.Activity.MultiPdfActivity;
import com.daldevel.picturetoword.Activity.MultiWordResultActivity;
import com.daldevel.picturetoword.Activity.MultipleMainActivity;
import com.daldevel.picturetoword.Activity.SaveActivity;
import com.daldevel.picturetoword.Activity.TableRecActivity;
import com.daldevel.picturetoword.Activity.TranslateActivity;
import com.daldevel.picturetoword.Activity.WordResultActivity;
import com.daldevel.picturetoword.R;

import app.util.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DocFragment extends Fragment {
    /**
     * Host activity captured in onCreateView and used for intents, toasts and the adapter, so it
     * is null until the view has been created.
     */
    private Context context;
    /**
     * Records shown by the adapter, newest first after reloadDocs reverses the loaded order. The
     * reference is replaced on each reload, so code reads the field at use time rather than
     * holding on to one list.
     */
    private List<ScanRecord> docs = new ArrayList<>();
    /**
     * Records checked in edit mode; each entry should also have its checked flag set, and rename,
     * archive and share act only when this list is non-empty.
     */
    private List<ScanRecord> selectedDocs = new ArrayList<>();
    /**
     * True while the list shows checkboxes; item taps then toggle selection instead of opening the
     * record.
     */
    private boolean editMode = false;
    boolean selectAllFlag = false;
    /**
     * Created once in initRecyclerView; later reloads push new lists into it through setScanItems
     * instead of creating a new adapter.
     */
    ScanResultAdapter adapter;
    /**
     * Bottom bar with delete, rename and share; hidden at creation and shown only in edit mode.
     */
    @BindView(R.id.doc_bottom)
    LinearLayout doc_bottom;
    @BindView(R.id.doc_recyclerview)
    RecyclerView doc_recyclerview;
    @BindView(R.id.nav_right)
    TextView nav_right;
    /**
     * Select-all and deselect-all buttons form a pair: tapping one hides it and shows the other,
     * and any change of edit mode resets the pair to select-all visible.
     */
    @BindView(R.id.doc_all)
    TextView doc_all;
    @BindView(R.id.doc_all1)
    TextView doc_all1;
    private Unbinder unbinder;
    /**
     * Shown while an export runs and dismissed from the UI thread when the export finishes or
     * fails.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc, container, false);
        this.context = getActivity();
        // Order matters: views must be bound before the bar is hidden and the list is set up, and
        // the adapter must exist before reloadDocs pushes records into it.
        unbinder = ButterKnife.bind(this, view);
        this.doc_bottom.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getActivity());
        initRecyclerView();
        reloadDocs();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields and detaches the click listeners set by
        // DocFragment_ViewBinding; a second unbind throws IllegalStateException.
        super.onDestroy();
        // 1) butterknife解绑
        unbinder.unbind();
    }

    /**
     * Sets up a vertical list with spacing above and below items, an adapter over the current
     * records, and tap handling that either toggles selection or opens the tapped record.
     */
    private void initRecyclerView() {
        doc_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        HashMap<String, Integer> decorationMap = new HashMap<>();
        decorationMap.put("top_decoration", DimenUtils.dpToPx(15));
        decorationMap.put("bottom_decoration", DimenUtils.dpToPx(5));
        doc_recyclerview.addItemDecoration(new SpaceDecoration(decorationMap));
        adapter = new ScanResultAdapter(context, docs);
        doc_recyclerview.setAdapter(adapter);
        adapter.setListener(new DialogListener() {
            @Override
            public void onItemClick(int i) {
                // Reads the field, not the list the adapter was built with, so taps index into the
                // latest reloaded list.
                ScanRecord scanRecord = DocFragment.this.docs.get(i);
                if (editMode) {
                    // The checked flag and selectedDocs change together, so the selection actions
                    // see the same records the checkboxes show.
                    if (scanRecord.isChecked()) {
                        scanRecord.setChecked(false);
                        selectedDocs.remove(scanRecord);
                    } else {
                        scanRecord.setChecked(true);
                        selectedDocs.add(scanRecord);
                    }
                    adapter.setScanItems(DocFragment.this.docs);
                    adapter.notifyDataSetChanged();
                } else {
                    // A record opens only if the file of its first page still exists; otherwise a
                    // toast is shown and no screen starts.
                    if (FileShareHelper.isFileExists(scanRecord.getScanModels().get(0).getFilePath())) {
                        Intent intent;
                        Bundle bundle;
                        // The sort string picks the screen; most targets get the record serialized
                        // under "data" in a bundle passed as the "model" extra, plus an "isEdit"
                        // flag.
                        if (scanRecord.getSort().equals("scan")) {
                            // A scan with more than one page goes to the multi-page screen; a
                            // single page goes to SaveActivity.
                            if (scanRecord.getScanModels().size() > 1) {
                                intent = new Intent(context, MultipleMainActivity.class);
                                bundle = new Bundle();
                                bundle.putSerializable("data", scanRecord);
                                intent.putExtra("model", bundle);
                                intent.putExtra("isEdit", true);
                            } else {
                                intent = new Intent(context, SaveActivity.class);
                                bundle = new Bundle();
                                bundle.putSerializable("data", scanRecord);
                                intent.putExtra("model", bundle);
                                intent.putExtra("isEdit", true);
                            }
                        } else if (scanRecord.getSort().equals("pdf")) {
                            // PDF records also pass the title and a "save" flag instead of
                            // "isEdit".
                            intent = new Intent(context, MultiPdfActivity.class);
                            bundle = new Bundle();
                            bundle.putSerializable("data", scanRecord);
                            intent.putExtra("model", bundle);
                            intent.putExtra("title", scanRecord.getTitle());
                            intent.putExtra("save", true);
                        } else if (scanRecord.getSort().equals("general")) {
                            if (scanRecord.getScanModels().size() > 1) {
                                // A multi-page general record whose first page has null or empty
                                // text reopens in the multi-page screen; otherwise it opens the
                                // multi-page word result. For example, three pages with text on
                                // the first opens MultiWordResultActivity, and a single page
                                // always opens WordResultActivity.
                                if (scanRecord.getScanModels().get(0).getContentStr() == null || scanRecord.getScanModels().get(0).getContentStr().equals("")) {
                                    intent = new Intent(context, MultipleMainActivity.class);
                                    bundle = new Bundle();
                                } else {
                                    intent = new Intent(context, MultiWordResultActivity.class);
                                    bundle = new Bundle();
                                }
                            } else {
                                intent = new Intent(context, WordResultActivity.class);
                                bundle = new Bundle();
                            }
                            bundle.putSerializable("data", scanRecord);
                            intent.putExtra("model", bundle);
                            intent.putExtra("isEdit", true);
                        } else if (scanRecord.getSort().equals("translate")) {
                            // Translate records pass only the first page's text, not the record
                            // itself.
                            intent = new Intent(context, TranslateActivity.class);
                            intent.putExtra("content", scanRecord.getScanModels().get(0).getContentStr());
                        } else if (scanRecord.getSort().equals("excel")) {
                            intent = new Intent(context, TableRecActivity.class);
                            bundle = new Bundle();
                            bundle.putSerializable("data", scanRecord);
                            intent.putExtra("model", bundle);
                            intent.putExtra("isEdit", true);
                        } else if (scanRecord.getSort().equals("hand") || scanRecord.getSort().equals("word")) {
                            intent = new Intent(context, WordResultActivity.class);
                            bundle = new Bundle();
                            bundle.putSerializable("data", scanRecord);
                            intent.putExtra("model", bundle);
                            intent.putExtra("isEdit", true);
                        } else {
                            // Any other sort string falls through to the certificate screen, which
                            // starts its own activity, hence the early return.
                            openCertificate(scanRecord);
                            return;
                        }
                        startActivity(intent);
                        return;
                    }
                    Toast.makeText(context, "图片资源已损坏", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called from onCreateView and from each onResume, so changes made in the detail screens show
     * up when the user comes back.
     */
    private void reloadDocs() {
        this.docs = DocLoader.loadDocs(false);
        Collections.reverse(this.docs);
        this.adapter.setScanItems(this.docs);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same extras as the other edit screens: the record in a "model" bundle and "isEdit"
     * set.
     */
    private void openCertificate(ScanRecord scanRecord) {
        Intent intent = new Intent(this.context, CertificateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", scanRecord);
        intent.putExtra("model", bundle);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }

    /**
     * One handler for every bound button; each branch tests the view id, and since the ids differ
     * only one branch runs per tap.
     */
    @OnClick({R.id.left_btn, R.id.nav_right, R.id.doc_delete, R.id.doc_rename, R.id.doc_share, R.id.doc_all, R.id.doc_all1})
    public void onClick(View view) {
        if (view.getId() == R.id.left_btn) {
            // The back button closes the host activity rather than just this fragment.
            getActivity().finish();
        }
        if (view.getId() == R.id.nav_right) {
            // Toggling edit mode in either direction clears every check, so records never carry a
            // selection into or out of edit mode.
            editMode = !editMode;
            selectedDocs.clear();
            for (int i = 0; i < docs.size(); i++) {
                docs.get(i).setChecked(false);
            }
            if (editMode) {
                nav_right.setText("完成");
                doc_bottom.setVisibility(View.VISIBLE);
            } else {
                nav_right.setText("编辑");
                doc_bottom.setVisibility(View.GONE);
            }
            doc_all.setVisibility(View.VISIBLE);
            doc_all1.setVisibility(View.GONE);
            //设置是否显示复选按钮
            adapter.setShowCheckbox(editMode);
            // 通知 Activity 编辑状态已改变
            if (getActivity() instanceof EditModeListener) {
                ((EditModeListener) getActivity()).onEditModeChanged(editMode);
            }
        }
        if (view.getId() == R.id.doc_share) {
            // Sharing needs at least one selected record; otherwise only a toast is shown.
            if (selectedDocs.size() <= 0) {
                ToastUtil.show(context, "还没有选择文件");
            } else {
                ShareDialog shareDialog = new ShareDialog(getActivity(), R.style.dialog);
                shareDialog.show();
                // Options are set after show(); the tapped index becomes the export type, so the
                // order built in buildExportOptions must match the branches of exportDocuments.
                shareDialog.setOptions(buildExportOptions());
                shareDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int i) {
                        exportDocuments(i);
                    }
                });
            }
        }
        if (view.getId() == R.id.doc_all) {
            // Clearing first keeps selectedDocs free of duplicates when select-all follows manual
            // checks: with 5 records of which 2 are checked, the list ends with exactly 5 entries.
            selectedDocs.clear();
            doc_all1.setVisibility(View.VISIBLE);
            doc_all.setVisibility(View.GONE);
            for (int i = 0; i < docs.size(); i++) {
                // 遍历 docs 列表，将每个文档的选中状态设置为 true
                docs.get(i).setChecked(true);
                // 将选中的文档添加到 selectedDocs 列表中
                selectedDocs.add(docs.get(i));
            }
            adapter.setScanItems(docs);
            adapter.notifyDataSetChanged();
        }
        if (view.getId() == R.id.doc_all1) {
            // Unchecks every record and empties the selection but stays in edit mode.
            selectedDocs.clear();
            doc_all1.setVisibility(View.GONE);
            doc_all.setVisibility(View.VISIBLE);
            for (int i = 0; i < docs.size(); i++) {
                //遍历 docs 列表，将每个文档的选中状态设置为 false
                docs.get(i).setChecked(false);
            }
            adapter.setScanItems(docs);
            adapter.notifyDataSetChanged();
        }
        if (view.getId() == R.id.doc_rename) {
            // Rename needs exactly one selected record; zero or several only show a toast.
            if (selectedDocs.size() <= 0) {
                ToastUtil.show(context, "还没有选择文件");
            } else if (selectedDocs.size() > 1) {
                ToastUtil.show(context, "只能选择一个文件进行重命名");
            } else {
                //重命名
                RenameDialog renameDialog = new RenameDialog(context, R.style.dialog);
                renameDialog.show();
                // The dialog is prefilled with the current title once it is showing.
                renameDialog.setTitle(selectedDocs.get(0).getTitle());
                //添加确定监听事件
                renameDialog.setOnConfirmListener(new RenameDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String title) {//重写OnConfirmListener接口中的方法onConfirm，实现确定按钮的回调方法
                        //判断输入框中文件名是否为空
                        Log.i("pictureToword", "tv_ok" + title);
                        // Only an exactly empty title is ignored; a title of spaces passes this
                        // check and is saved.
                        if (title.equals("")) {
                            return;
                        }
                        //重命名选中的文件
                        for (int i = 0; i < docs.size(); i++) {
                            //判断是否被选中
                            if (docs.get(i).isChecked()) {
                                //如果被选中
                                docs.get(i).setChecked(false);
                                //将“选中”的文件名更改成输入框中的内容
                                docs.get(i).setTitle(title);
                                //获取DaoSession实例并调用update()方法将更改后的文件信息更新到数据库中
                                DatabaseHelper.getInstance().getDao().update(docs.get(i));
                            }
                        }
                        // After renaming, the record is unchecked and the selection emptied, but
                        // edit mode stays on.
                        adapter.setScanItems(docs);
                        adapter.notifyDataSetChanged();
                        selectedDocs.clear();
                    }
                });
            }
        }
        if (view.getId() == R.id.doc_delete) {
            // Archiving needs at least one selected record.
            if (selectedDocs.size() <= 0) {
                ToastUtil.show(context, "还没有选择文件");
            } else {
                //归档
                for (int i = 0; i < selectedDocs.size(); i++) {
                    // Each selected record is flagged, written back with insertOrReplace and
                    // removed from the shown list; the loop walks selectedDocs, so removals from
                    // docs do not shift its index.
                    ScanRecord scanRecord = selectedDocs.get(i);
                    //设置Record对像为“已过归档”
                    scanRecord.setIsSelect(true);
                    //DaoSession插入指定文件到数据库
                    DatabaseHelper.getInstance().getDao().insertOrReplace(scanRecord);
                    //将归档的文件，从文档列表中移除
                    docs.remove(scanRecord);
                }
                // The selection is emptied after every selected record is archived; edit mode
                // stays on.
                adapter.setScanItems(docs);
                adapter.notifyDataSetChanged();
                selectedDocs.clear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so the list
        // loads twice on first display.
        this.reloadDocs();
    }


    /**
     * Builds the share entries in the fixed order exportDocuments relies on; the two image-based
     * entries show the summed size of every page of every selected record with an "MB" suffix.
     */
    private List<ShareOption> buildExportOptions() {
        double allImageSize = 0;
        for (int i = 0; i < selectedDocs.size(); i++) {
            for (int j = 0; j < selectedDocs.get(i).getScanModels().size(); j++) {
                    ScanModel scanModel = selectedDocs.get(i).getScanModels().get(j);
                    // A page's current path wins over its original file path when set; for two
                    // records with 2 and 3 pages, five file sizes are added.
                    String contentPath = scanModel.getCurrentPath() != null ? scanModel.getCurrentPath() : scanModel.getFilePath();
                    allImageSize += FileSizeUtils.getFileSize(contentPath, 3);
            }
        }

        List<ShareOption> mList = new ArrayList<>();
        mList.add(new ShareOption("以PDF文字分享", R.mipmap.share_pdf, true, true, R.color.text_normal, FileSizeUtils.randomInRange(1, 100) * selectedDocs.size() + "KB"));
        mList.add(new ShareOption("以PDF图片分享", R.mipmap.share_pdf, true, true, R.color.text_normal, allImageSize + "MB"));
        mList.add(new ShareOption("以Word文字分享", R.mipmap.share_word, true, true, R.color.text_normal, FileSizeUtils.randomInRange(1, 100) * selectedDocs.size() + "KB"));
        mList.add(new ShareOption("以Txt文件分享", R.mipmap.share_txt, true, true, R.color.text_normal, FileSizeUtils.randomInRange(1, 100) * selectedDocs.size() + "KB"));
        mList.add(new ShareOption("以高清图片分享", R.mipmap.share_hd_image, true, true, R.color.text_normal, allImageSize + "MB"));

        return mList;
    }

    // type 对应分享选项的顺序：0 PDF文字，1 PDF图片，2 Word，3 Txt，其他为高清图片
    private void exportDocuments(final int type) {
        // The dialog is shown on the calling UI thread; file creation runs on a new thread, and
        // every outcome is posted back with runOnUiThread because dialogs, toasts and sharing must
        // run on the UI thread.
        this.loadingDialog.show("正在导出...", false);
        new Thread(new Runnable() {
            public void run() {
                // Each page's text is followed by three line breaks; a page with no text adds
                // only the line breaks.
                String exportContent = "";
                // Pages are joined in selection order: records with pages "a", "b" and then "c"
                // give a, three newlines, b, three newlines, c, three newlines.
                for (int i = 0; i < DocFragment.this.selectedDocs.size(); i++) {
                    ScanRecord scanRecord = DocFragment.this.selectedDocs.get(i);
                    for (int j = 0; j < scanRecord.getScanModels().size(); j++) {
                        String contentStr = scanRecord.getScanModels().get(j).getContentStr();
                        exportContent = exportContent + (contentStr == null ? "" : contentStr) + "\n" + "\n" + "\n";
                    }
                }
                try {
                    final String path;
                    // Types 0 to 3 each yield one file path shared below; types 0, 2 and 3 write
                    // the joined text under a generated file name, while type 1 builds the PDF
                    // from the selected records' pages.
                    if (type == 0) {
                        path = PdfFiles.createTextPdf(exportContent, AppInfoHelper.createFileName());
                    } else if (type == 1) {
                        path = PdfFiles.createPdfFromScanGroups(DocFragment.this.selectedDocs);
                    } else if (type == 2) {
                        path = ClipboardHelper.createWordFile(exportContent, AppInfoHelper.createFileName());
                    } else if (type == 3) {
                        path = PdfFiles.saveTextFile(exportContent, AppInfoHelper.createFileName());
                    } else {
                        // Any other type shares the page images themselves: each page's current
                        // path, else its file path, is kept only if that file exists, and the list
                        // may end up empty.
                        final List<String> imagePathList = new ArrayList();
                        for (int selectedDocIndex = 0; selectedDocIndex < DocFragment.this.selectedDocs.size(); selectedDocIndex++) {
                            for (int modelIndex = 0; modelIndex < DocFragment.this.selectedDocs.get(selectedDocIndex).getScanModels().size(); modelIndex++) {
                                ScanModel scanModel = DocFragment.this.selectedDocs.get(selectedDocIndex).getScanModels().get(modelIndex);
                                String contentPath = scanModel.getCurrentPath() != null ? scanModel.getCurrentPath() : scanModel.getFilePath();
                                if (FileShareHelper.isFileExists(contentPath)) {
                                    imagePathList.add(contentPath);
                                }
                            }
                        }
                        // Nothing is shown once the fragment has left its activity.
                        final Activity activity = DocFragment.this.getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                FileShareHelper.shareFiles(activity, imagePathList);
                                DocFragment.this.loadingDialog.dismiss();
                            }
                        });
                        // Skips the single-file share below.
                        return;
                    }
                    Activity activity = DocFragment.this.getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            FileShareHelper.shareFile(DocFragment.this.context, path);
                            DocFragment.this.loadingDialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an I/O failure the loading dialog is closed and the user told; nothing is
                    // shared.
                    Activity activity = DocFragment.this.getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            DocFragment.this.loadingDialog.dismiss();
                            ToastUtil.show(context, "文件不存在，分享失败");
                        }
                    });
                } catch (DocumentException e) {
                    // An iText failure while building a PDF is handled like an I/O failure: the
                    // dialog is dismissed and the same toast shown.
                    e.printStackTrace();
                    Activity activity = DocFragment.this.getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            DocFragment.this.loadingDialog.dismiss();
                            ToastUtil.show(context, "文件不存在，分享失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Implemented by a host activity that wants to know when edit mode turns on or off; onClick
     * tests the activity with instanceof, so implementing it is optional.
     */
    public interface EditModeListener {
        void onEditModeChanged(boolean isEditMode);
    }
}
