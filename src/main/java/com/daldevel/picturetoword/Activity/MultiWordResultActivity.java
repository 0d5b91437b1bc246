/*
 * Shows a text result for a list of scanned pages in an editable field and lets the user rename,
 * copy, translate or export it. It also stores the result as a ScanRecord in the app database.
 * onCreate fills the screen either from a saved record (extra "isEdit" plus a bundled "data"
 * record) or from a new result passed as separate extras, and sets three flags that steer later
 * steps: saved, editMode and shouldSave. saveRecord creates the record on its first call and
 * updates that same object afterwards, in both cases writing the edited text into the first page
 * model. exportDocument builds a file on a worker thread and hands the result back to the UI
 * thread for sharing.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itextpdf.text.DocumentException;
import app.util2.AppInfoHelper;
import app.util2.ToastUtil;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ShareOption;
import app.scan.core.model.ScanModel;
import app.helper.StatusBarHelper;
import app.helper.DialogHelper;
import app.helper.ClipboardHelper;
import app.helper.AppPrefs;
import app.helper.FileSizeUtils;
import app.helper.FileShareHelper;
import app.helper.PdfFiles;
import app.util.dialog.DialogListener;
import app.util.dialog.ExportDialog;
import app.util.dialog.ShareDialog;
import app.util.dialog.RenameDialog;
import app.common.core.view.SpaceDecoration;
import com.scanner.app.adapter.WordResultAdapter;
import app.util.screen.DimenUtils;
import app.scan.core.db.DatabaseHelper;

import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import app.util.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiWordResultActivity extends Activity {

     @BindView(R.id.wr_result)
     public EditText wr_result;
     @BindView(R.id.title)
     public TextView navTitle;
     @BindView(R.id.word_recyclerview)
     public RecyclerView word_recyclerview;
     @BindView(R.id.wr_compre)
     public ImageButton wr_compre;
     public LoadingDialog loadingDialog;
     /**
      * Set to "general" in onCreate and assigned nowhere else in this class. It is stored in the
      * record and passed back as the "type" extra when the user asks for another scan.
      */
     public String sortType;
     /**
      * True once this screen has a stored record, either because it was opened from one or because
      * saveRecord already ran. It decides between updating scanRecord and creating it.
      */
     public boolean saved = false;
     public List<ScanModel> scanModels = new ArrayList<>();
    public ScanRecord scanRecord;
    public String title;
    /**
     * Fixed in onCreate; unlike saved, it never changes after that.
     */
    public boolean editMode;
    /**
     * Read from the "save" extra only for a new result, where it defaults to true. For an opened
     * record it stays false, so back simply finishes.
     */
    public boolean shouldSave;

    @OnClick({R.id.wr_compre, R.id.wr_copy, R.id.wr_translate, R.id.wr_more, R.id.back_main, R.id.exit, R.id.nav_rename})
    public void OnClick(View view) {
        if (view.getId() == R.id.exit) {
            onBackPressed();
        }
        if(view.getId()==R.id.nav_rename){
            RenameDialog dialog =new RenameDialog(MultiWordResultActivity.this,R.style.pdf_tool_dialog);
            dialog.show();
            dialog.setTitle(navTitle.getText().toString());
            dialog.setOnConfirmListener(new RenameDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String title) {
                    // An empty name is ignored and the current title kept; a name of only spaces
                    // is accepted.
                    if(title.equals("")){
                        return;
                    }
                    MultiWordResultActivity.this.title = title;
                    navTitle.setText(MultiWordResultActivity.this.title);
                }
            });

        }
        if (view.getId() == R.id.back_main) {
            saveRecord();
            // saveRecord has just set saved, so the choice rests on how the screen was opened: an
            // opened record goes back, a new result goes home.
            if (editMode) {
                finish();
            } else {
                MainApplication.setClickCount(1);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // The selected state of wr_compre tracks whether the per-page list is shown. It starts
        // unselected, matching the list hidden in onCreate, so the first tap shows the list and
        // the next hides it.
        if (view.getId() == R.id.wr_compre) {
            word_recyclerview.setVisibility(View.VISIBLE);
            if (wr_compre.isSelected()) {
                word_recyclerview.setVisibility(View.GONE);
                wr_compre.setSelected(false);
            } else {
                word_recyclerview.setVisibility(View.VISIBLE);
                wr_compre.setSelected(true);
            }
        }
        if (view.getId() == R.id.wr_copy) {
            boolean isok = ClipboardHelper.copyText(wr_result.getText().toString(), this);
            ToastUtil.show(this, isok ? "复制文字成功" : "复制文字失败");
        }
        if (view.getId() == R.id.wr_translate) {
            Intent intent = new Intent(this, TranslateActivity.class);
            intent.putExtra("content", wr_result.getText().toString());
            startActivity(intent);
        }
        if (view.getId() == R.id.wr_more) {
            ShareDialog shareDialog = new ShareDialog(this, R.style.pdf_tool_dialog);
            shareDialog.show();
            // The order of these options fixes the type index exportDocument receives: 0 for PDF,
            // 1 for Word, 2 for Txt.
            shareDialog.setOptions(buildShareOptions());
            shareDialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int type) {
                    exportDocument(type);
                }
            });
        }
    }

    public final void saveRecord() {
        if(saved){
            // For a stored record with no time, the time is rebuilt from the title before the
            // title is replaced. The second space-separated word is split on underscores and its
            // first two parts are joined with a space, so the title "Scan a_b_c" gives the time "a
            // b". Titles with fewer parts leave the time unset.
            if(scanRecord.getTime()==null&&scanRecord.getTitle()!=null){
                String[] strings = scanRecord.getTitle().split(" ");
                if(strings.length>1){
                    String[] time = strings[1].split("_");
                    if(time.length>1){
                        scanRecord.setTime(time[0] + " " + time[1]);
                    }
                }
            }
            scanRecord.setSort(sortType);
            // This must follow the parsing above, which reads the title still held in the record.
            scanRecord.setTitle(title);
            // Only the first page model gets the edited text, so scanModels must hold at least one
            // entry.
            scanRecord.getScanModels().get(0).setContentStr(wr_result.getText().toString());
        }else{
            scanRecord = new ScanRecord();
            scanRecord.setSort(sortType);
            scanRecord.setTitle(title);
            // Same rule for a new record: the text goes into the first page, and the page list
            // becomes the record's.
            scanModels.get(0).setContentStr(wr_result.getText().toString());
            scanRecord.setScanModels(scanModels);
            scanRecord.setTime(AppInfoHelper.getCurrentTime());
            saved = true;
        }
        // Runs on every save, so repeated calls write the same scanRecord object again instead of
        // building a new one.
        DatabaseHelper.getInstance().getDao().insertOrReplace(scanRecord);
    }

    public final void exportDocument(final int type) {
        // Without valid access, only the membership dialog appears and no file is made.
        if (!AppPrefs.hasValidAccess(this)) {
            DialogHelper.showVipDialog(this, "");
            return;
        }

        loadingDialog.show("正在导出...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any type other than 0 or 1 falls through to a text file. Each helper gets
                    // the current text and title and returns the value later passed to shareFile.
                    final String result = type == 0
                            ? PdfFiles.createTextPdf(wr_result.getText().toString(), title)
                            : type == 1
                            ? ClipboardHelper.createWordFile(wr_result.getText().toString(), title)
                            : PdfFiles.saveTextFile(wr_result.getText().toString(), title);
                    // File building runs on the worker thread, while sharing and dialog changes
                    // are posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileShareHelper.shareFile(MultiWordResultActivity.this, result);
                            loadingDialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    // Both checked failures end the same way: the loading dialog closes and an
                    // export-failed toast appears.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(MultiWordResultActivity.this, getString(R.string.export_failed));
                        }
                    });
                } catch (DocumentException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(MultiWordResultActivity.this, getString(R.string.export_failed));
                        }
                    });
                }
            }
        }).start();
    }

    public final List<ShareOption> buildShareOptions() {
        List<ShareOption> options = new ArrayList<>();
        // The sizes shown are not measured. Each one is a randomInRange(1, 100) value times the
        // page count, so 3 pages and a draw of 40 show "120KB".
        int i = scanModels.size();
        options.add(new ShareOption("以PDF文字分享", R.mipmap.share_pdf, true, true, R.color.text_normal, FileSizeUtils.randomInRange(1, 100)*i + "KB"));
        options.add(new ShareOption("以Word文件分享", R.mipmap.share_pdf, true, true, R.color.text_normal, FileSizeUtils.randomInRange(1, 100)*i + "KB"));
        options.add(new ShareOption("以Txt文件分享", R.mipmap.share_pdf, true, true, R.color.text_normal, FileSizeUtils.randomInRange(1, 100)*i + "KB"));
        return options;
    }

    @Override
    public void onBackPressed() {
        // There are three outcomes. An opened record, or a result started with save=false, just
        // finishes. A new result already saved is saved again and the app restarts at
        // MainActivity. An unsaved new result shows the export dialog first.
        if (shouldSave) {
            if (saved) {
                saveRecord();
                finish();
                // The clear-task flags leave MainActivity as the only screen, so back from it does
                // not return here.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                ExportDialog exportDialog = new ExportDialog(this, R.style.pdf_tool_dialog);
                exportDialog.show();
                exportDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int type) {
                        Intent intent = new Intent(MultiWordResultActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Type 1 sends MainActivity straight back to the camera with the same sort
                        // type; any other choice just opens it.
                        if (type == 1) {
                            intent.putExtra("camera", true);
                            intent.putExtra("type", sortType);
                        }
                        startActivity(intent);
                    }
                });
            }
        } else {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_word_result);

        StatusBarHelper.setLightStatusBar(true, this);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // The "isEdit" extra picks the data source, and both saved and editMode start from it.
        saved = getIntent().getBooleanExtra("isEdit", false);
        editMode = saved;
        sortType = "general";
        if (saved) {
            Bundle bundle = getIntent().getBundleExtra("model");
            // In this branch the record supplies the pages and title, and the text comes from its
            // first page.
            scanRecord = (ScanRecord) bundle.getSerializable("data");
            scanModels = scanRecord.getScanModels();
            title = scanRecord.getTitle();
            wr_result.setText(scanRecord.getScanModels().get(0).getContentStr());
        } else {
            // A new result carries its pages, title and text as separate extras.
            shouldSave = getIntent().getBooleanExtra("save", true);
            scanModels = (List<ScanModel>) getIntent().getSerializableExtra("scanModels");
            title = getIntent().getStringExtra("title");
            wr_result.setText(getIntent().getStringExtra("content"));
        }
        // Created here because exportDocument shows it and the worker's callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        word_recyclerview.setVisibility(View.GONE);
        word_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        HashMap<String, Integer> params = new HashMap<String, Integer>();
        // Adds 5 dp of space below each page item in the per-page list.
        params.put("bottom_decoration", DimenUtils.dpToPx(5));
        word_recyclerview.addItemDecoration(new SpaceDecoration(params));
        WordResultAdapter adapter = new WordResultAdapter(this, scanModels);
        word_recyclerview.setAdapter(adapter);
        navTitle.setText(title);
    }
}
