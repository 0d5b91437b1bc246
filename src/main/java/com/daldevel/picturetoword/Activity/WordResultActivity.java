/*
 * Shows a scanned picture next to the text recognized from it, lets the user correct that text,
 * and exports or shares it. onCreate takes either a saved ScanRecord (edit) or a new image path
 * and type from the Intent. applyTypeLayout then fixes which buttons show and, for a new scan,
 * starts one of three recognizers on a worker thread whose callbacks post back to the UI thread.
 * filePath, type, title and the EditText are shared state read by saveRecord and by every export.
 * After the first save, saveRecord updates that same record, and the share dialogs map list
 * positions to export formats in exportAndShare.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.itextpdf.text.DocumentException;
import app.util2.AppInfoHelper;
import app.util2.ScreenUtils;
import app.util2.ToastUtil;
import app.util.AppUtils;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ShareOption;
import app.util.dialog.DialogListener;
import app.util.dialog.ErrorDialog;
import app.util.dialog.ExportDialog;
import app.util.dialog.RenameDialog;
import app.util.dialog.ShareDialog;
import app.util.screen.DimenUtils;
import app.scan.core.db.DatabaseHelper;

import app.helper.AppPrefs;
import app.helper.ClipboardHelper;
import app.helper.DialogHelper;
import app.helper.FileShareHelper;
import app.helper.FileSizeUtils;
import app.core.common.helper.NetworkUtils;
import app.helper.PdfFiles;
import app.helper.RecognizeHelper;
import app.core.common.helper.ScrollHelper;
import app.helper.StatusBarHelper;

import com.github.chrisbanes.photoview.PhotoView;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import app.util.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WordResultActivity extends Activity {
    /**
     * Counts the hint toggles made by pollTask and is never reset, so the hint sequence runs at
     * most once per screen.
     */
    public int pollCount = 0;
    @BindView(R.id.result_scrollview)
    public ScrollView result_scrollview;
    @BindView(R.id.wr_image)
    public PhotoView wr_image;
    @BindView(R.id.wr_compre)
    public TextView wr_compre;
    @BindView(R.id.nav_title)
    public TextView navTitle;
    @BindView(R.id.wr_result)
    public EditText wr_result;
    @BindView(R.id.wr_share)
    public RelativeLayout wr_share;
    @BindView(R.id.wr_copy)
    public TextView wr_copy;
    @BindView(R.id.wr_translate)
    public TextView wr_translate;
    @BindView(R.id.wr_shou)
    public RelativeLayout wr_shou;
    @BindView(R.id.wr_word)
    public RelativeLayout wr_word;
    @BindView(R.id.wr_copy2)
    public TextView wr_copy2;
    /**
     * Image on disk, used for display, recognition, every image export and the saved ScanModel.
     */
    public String filePath;
    public String title;
    public String type;
    /**
     * Filled only from a saved record in edit mode, so a new scan saves it as null.
     */
    public String currentPath;
    /**
     * shouldSave comes from the "save" extra (default true) and is set only for new scans, so in
     * edit mode it stays false. editMode keeps the launch mode for logging, while isEdit turns
     * true after the first save.
     */
    public boolean shouldSave,editMode;
    /**
     * The record being edited, or the one created by the first saveRecord of a new scan.
     */
    public ScanRecord model;
    public boolean isEdit;
    public LoadingDialog loadingDialog;
    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    public Handler handler = new Handler();
    // On the first scan, toggles the result panel twice as a hint, then remembers that it was shown.
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Stops on the third run after two toggles half a second apart, then saves the flag so
            // recognizeGeneral won't post this task again.
            if (pollCount == 2) {
                AppPrefs.setBooleanPref(WordResultActivity.this, true, "isFirstScan");

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (result_scrollview.getVisibility() == View.VISIBLE) {
                            ScrollHelper.hide(result_scrollview);
                        } else {

                            // Panel height is half of the screen left after 110dp and the status
                            // bar. For example, a 2000px screen, 110dp at 3x density = 330px and a
                            // 90px bar give (2000-330-90)/2 = 790px.
                            ScrollHelper.show(result_scrollview, ((ScreenUtils.getScreenHeight(WordResultActivity.this) -
                                    DimenUtils.dpToPx(110) - ScreenUtils.getStatusBarHeight(WordResultActivity.this)) / 2));

                        }
                    }
                });
                pollCount++;
                // Reposts itself, and the count check above ends the chain.
                handler.postDelayed(this, 500);
            }
        }
    };


    /**
     * Each id is tested with a separate if rather than else-if; since the ids differ, only one
     * branch acts per click.
     */
    @OnClick({R.id.wr_accurate, R.id.wr_shou, R.id.wr_compre, R.id.wr_copy, R.id.wr_copy2, R.id.wr_translate, R.id.wr_share, R.id.wr_word, R.id.nav_return, R.id.nav_set_title, R.id.nav_complete})
    public void OnClick(View v) {

        if (v.getId() == R.id.nav_complete) {
            AppUtils.logInfo(editMode ? "Wenzishbiieedit-compelete" : "Wenzishbiie-compelete");
            // Saves before leaving. The new-task and clear-task flags drop this screen along with
            // the rest of the task, so MainActivity starts fresh.
            saveRecord();
            MainApplication.setClickCount(1);
            Intent intent = new Intent(WordResultActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        if (v.getId() == R.id.wr_accurate) {
            AppUtils.logInfo(editMode ? "Wenzishbiieedit-gaojingdushibie" : "Wenzishbiie-gaojingdushibie");
            // High-precision and handwriting recognition both need valid access; otherwise the VIP
            // dialog is shown and nothing is recognized.
            if (AppPrefs.hasValidAccess(WordResultActivity.this)) {
                recognizeHighPrecision();
            } else {
                DialogHelper.showVipDialog(WordResultActivity.this, false);
            }
        }
        if (v.getId() == R.id.wr_shou) {
            AppUtils.logInfo(editMode ? "Wenzishbiieedit-shouxieshibie" : "Wenzishbiie-shouxieshibie");
            if (AppPrefs.hasValidAccess(WordResultActivity.this)) {
                recognizeHandwriting();
            } else {
                DialogHelper.showVipDialog(WordResultActivity.this, false);
            }
        }
        if (v.getId() == R.id.nav_return) {
            // The nav return button goes through the same logic as the system back key.
            onBackPressed();
        }
        if (v.getId() == R.id.nav_set_title) {
            RenameDialog inputDialog = new RenameDialog(WordResultActivity.this, R.style.BottnDialog);
            inputDialog.show();
            inputDialog.setTitle(navTitle.getText().toString());
            inputDialog.setOnConfirmListener(new RenameDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String title) {
                    // An empty name is ignored and the old title kept; a new name reaches the
                    // database only on the next saveRecord.
                    if (title.equals("")) {
                        return;
                    }
                    WordResultActivity.this.title = title;
                    navTitle.setText(WordResultActivity.this.title);
                }
            });
        }
        if (v.getId() == R.id.wr_compre) {
            // The selected state of wr_compre tracks whether this button opened the panel, and
            // opening uses the same height formula as pollTask.
            if (wr_compre.isSelected()) {
                ScrollHelper.hide(result_scrollview);
                wr_compre.setSelected(false);
            } else {

                ScrollHelper.show(result_scrollview, ((ScreenUtils.getScreenHeight(WordResultActivity.this) -
                        DimenUtils.dpToPx(110) - ScreenUtils.getStatusBarHeight(WordResultActivity.this)) / 2));

                wr_compre.setSelected(true);
            }
        }
        if (v.getId() == R.id.wr_copy || v.getId() == R.id.wr_copy2) {
            // Both copy buttons do the same thing, and applyTypeLayout shows only one of them per
            // type. The toast text depends on whether the copy succeeded.
            String message = ClipboardHelper.copyText(wr_result.getText().toString(), WordResultActivity.this) ? "复制文字成功" : "复制文字失败";
            ToastUtil.show(WordResultActivity.this, message);
        }
        if (v.getId() == R.id.wr_translate) {
            // Saves first so the edited text is stored before the translate screen opens with it
            // under "content".
            saveRecord();
            Intent intent = new Intent(WordResultActivity.this, TranslateActivity.class);
            intent.putExtra("content", wr_result.getText().toString());
            startActivity(intent);
        }
        if (v.getId() == R.id.wr_share) {
            AppUtils.logInfo(editMode ? "Wenzishbiieedit-daochu" : "Wenzishbiie-daochu");
            // Saves before any export so the stored record matches what is shared.
            saveRecord();

            List<ShareOption> options = buildTextShareItems();

            ShareDialog shareDialog = new ShareDialog(WordResultActivity.this, R.style.BottnDialog);
            shareDialog.show();

            shareDialog.setOptions(options);
            shareDialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int index) {
                    // Position 3 of the text list opens a second dialog of image formats, and
                    // positions 0 to 2 export directly with the same index.
                    if (index == 3) {
                        AppUtils.logInfo(editMode ? "Wenzishbiieedit-daochutupian" : "Wenzishbiie-daochutupian");
                        showImageShareDialog();
                    } else {
                        exportAndShare(index);
                    }

                }
            });
        }
        if (v.getId() == R.id.wr_word) {
            AppUtils.logInfo("Wenzishbiie-word");
            saveRecord();
            // Builds the Word file from the image, not from the recognized text; the loading
            // dialog is shown here and dismissed on both outcomes.
            loadingDialog.show("正在导出...", false);
            // The file is built off the main thread, and view and dialog calls are posted back
            // with runOnUiThread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        List<String> paths = new ArrayList<>();
                        paths.add(filePath);
                        // A one-element list, since this screen holds a single image.
                        String wordPath = ClipboardHelper.createWordFromImages(paths, title);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FileShareHelper.shareFile(WordResultActivity.this, wordPath);
                                loadingDialog.dismiss();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.show(WordResultActivity.this, getString(R.string.export_failed));
                            }
                        });
                    }
                }
            }).start();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_wordrecognition);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(WordResultActivity.this);
        // The result panel starts hidden, and wr_compre or the first-scan hint opens it.
        result_scrollview.setVisibility(View.GONE);
        StatusBarHelper.setLightStatusBar(true, WordResultActivity.this);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        editMode = isEdit;
        if (isEdit) {
            // In edit mode the serialized record arrives in a Bundle under "model" and "data".
            // Only its first ScanModel supplies the image, text and currentPath.
            Bundle bundle = getIntent().getBundleExtra("model");
            model = (ScanRecord) bundle.getSerializable("data");
            ScanModel scanModel = model.getScanModels().get(0);
            filePath = scanModel.getFilePath();
            type = model.getSort();
            wr_result.setText(model.getScanModels().get(0).getContentStr());
            title = model.getTitle();
            currentPath = model.getScanModels().get(0).getCurrentPath();
        } else {
            // For a new scan, the path and type come as plain extras.
            shouldSave = getIntent().getBooleanExtra("save", true);
            filePath = getIntent().getStringExtra("filePath");
            type = getIntent().getStringExtra("type");
            // Pictures from the album ("alumb") and the camera's other modes are read as general text.
            if (!"word".equals(type) && !"hand".equals(type)) {
                type = "general";
            }
        }
        Glide.with(WordResultActivity.this).load(filePath).into(wr_image);
        // Shows the stored title in edit mode; for a new scan title is still null at this point.
        updateTitle();
        AppUtils.logInfo(editMode ? "Wenzishbiieedit Start" : "Wenzishbiie Start");
        Log.i("------",ScreenUtils.getScreenHeight(WordResultActivity.this)+"---");
        // Must run after filePath and type are set. For a new scan it also sets the title and
        // starts recognition, so the title is shown again once it is known.
        applyTypeLayout();
        updateTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // For a new scan, isEdit becomes true only after saveRecord has run, so this branch means
        // a new scan that was already saved. It finishes, saves again and restarts MainActivity
        // with a cleared task.
        if (shouldSave) {
            if (isEdit) {
                finish();
                saveRecord();
                Intent intent = new Intent(WordResultActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // For an unsaved new scan, position 1 of the dialog returns to MainActivity asking
                // it to open the camera for the same type. Any other position just returns to
                // MainActivity, and nothing is saved.
                ExportDialog exportDialog = new ExportDialog(WordResultActivity.this, R.style.BottnDialog);
                exportDialog.show();
                exportDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int index) {
                        Intent intent = new Intent(WordResultActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (index == 1) {
                            intent.putExtra("camera", true);
                            intent.putExtra("type", type);
                        }
                        startActivity(intent);
                    }
                });
            }
        } else {
            // Edit mode lands here because shouldSave is never set for it.
            finish();
        }
    }

    /**
     * In edit mode only visibility changes; the stored content stays in the editor and no
     * recognizer runs.
     */
    public final void applyTypeLayout() {
        // Only "general", "word" and "hand" set the layout and trigger recognition; onCreate maps
        // any other type of a new scan to "general".
        if (type.equals("general")) {
            // wr_word is hidden here and for "hand"; for "word" its layout default is kept.
            wr_word.setVisibility(View.GONE);
            wr_copy.setVisibility(View.VISIBLE);
            wr_copy2.setVisibility(View.GONE);
            wr_shou.setVisibility(View.VISIBLE);
            if (!isEdit) {
                title = "文字识别 " + AppInfoHelper.getTitleSuffix();
                // Without a network, the error dialog lets the user close the screen instead of
                // recognizing.
                if (NetworkUtils.isNetworkAvailable(WordResultActivity.this)) {
                    recognizeGeneral();
                } else {
                    showErrorDialog("网络错误");
                }
            }
        }
        if (type.equals("word")) {
            wr_copy.setVisibility(View.GONE);
            wr_copy2.setVisibility(View.VISIBLE);
            wr_shou.setVisibility(View.GONE);
            if (!isEdit) {
                if (NetworkUtils.isNetworkAvailable(WordResultActivity.this)) {
                    recognizeGeneral();
                } else {
                    showErrorDialog("网络错误");
                }
                // The title is set after recognition starts; onCreate shows it with updateTitle
                // once this method returns.
                title = "图片转Word " + AppInfoHelper.getTitleSuffix();
            }
        }
        if (type.equals("hand")) {
            wr_copy.setVisibility(View.GONE);
            wr_copy2.setVisibility(View.VISIBLE);
            wr_shou.setVisibility(View.GONE);
            wr_word.setVisibility(View.GONE);
            if (!isEdit) {
                if (NetworkUtils.isNetworkAvailable(WordResultActivity.this)) {
                    // A new "hand" scan calls the handwriting recognizer directly, without the
                    // access check that wr_shou applies.
                    recognizeHandwriting();
                } else {
                    showErrorDialog("网络错误");
                }
                title = "手写识别 " + AppInfoHelper.getTitleSuffix();
            }
        }
    }

    /**
     * Only this recognizer drives the first-scan hint and the usage counters; the other two just
     * replace the text.
     */
    public final void recognizeGeneral() {
        // The loading dialog is dismissed by the success callback, or by showErrorDialog on error.
        loadingDialog.show("识别中...", false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The callback may arrive off the main thread, so success work is posted with
                // runOnUiThread, and onError relies on showErrorDialog doing the same.
                RecognizeHelper.recognize(WordResultActivity.this, filePath, new RecognizeHelper.RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                    wr_result.setText(result);
                                    loadingDialog.dismiss();
                                    // The hint runs only while the "isFirstScan" flag is false,
                                    // and pollTask sets it after its two toggles.
                                    boolean hintShown = AppPrefs.getBooleanPref(WordResultActivity.this, "isFirstScan");
                                    if (!hintShown) {
                                        handler.postDelayed(pollTask, 500);
                                    }

                                // Counted once per successful general recognition, whether or not
                                // the hint runs.
                                AppPrefs.incrementTipShowCount(WordResultActivity.this);
                                AppPrefs.decrementLastCount(WordResultActivity.this);

                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        showErrorDialog(error);
                    }
                });
            }
        }).start();
    }

    public final void recognizeHighPrecision() {
        loadingDialog.show("识别中...", false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The result replaces whatever is in the editor, including the user's edits.
                RecognizeHelper.recognizeAccurate(WordResultActivity.this, filePath, new RecognizeHelper.RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                wr_result.setText(result);
                                loadingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        showErrorDialog(error);
                    }
                });
            }
        }).start();
    }

    public final void recognizeHandwriting() {
        loadingDialog.show("识别中...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reached from wr_shou after the access check, and from a new "hand" scan.
                RecognizeHelper.recognizeHandwriting(WordResultActivity.this, filePath, new RecognizeHelper.RecognizeCallback() {
                    @Override
                    public void onSuccess(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wr_result.setText(result);
                                loadingDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        showErrorDialog(error);
                    }
                });
            }
        }).start();
    }

    public final void updateTitle() {
        // title may be null for a new scan before applyTypeLayout sets it.
        navTitle.setText(title);
    }

    /**
     * Builds a single-image ScanModel from the current paths and edited text, then writes the
     * record with insertOrReplace.
     */
    public final void saveRecord() {
        List<ScanModel> list = new ArrayList<>();
        ScanModel scanModel = new ScanModel();
        scanModel.setFilePath(filePath);
        scanModel.setCurrentPath(currentPath);
        scanModel.setContentStr(wr_result.getText().toString());
        list.add(scanModel);
        if (isEdit) {
            // A record without a time gets one from its title: the second space-separated word,
            // with its first two underscore parts joined by a space. For example, the title "Scan
            // 12_34_56" gives the time "12 34". If either split finds no separator, the time stays
            // null.
            if (model.getTime() == null) {
                if (model.getTitle() != null) {
                    String[] dates = model.getTitle().split(" ");

                    if (dates.length > 1) {
                        String[] split = dates[1].split("_");
                        if (split.length > 1) {
                            model.setTime(split[0] + " " + split[1]);
                        }
                    }
                }
            }
            // Title and type are overwritten on every save, so a rename reaches the database here.
            model.setSort(type);
            model.setTitle(title);
            model.setScanModels(list);
        } else {
            // The first save of a new scan creates the record and stamps the current time. Setting
            // isEdit makes later saves update this same model.
            model = new ScanRecord();
            model.setSort(type);
            model.setTitle(title);
            model.setScanModels(list);
            model.setTime(AppInfoHelper.getCurrentTime());
            isEdit = true;
        }
        DatabaseHelper.getInstance().getDao().insertOrReplace(model);
    }

    public final void exportAndShare(final int i) {
        Log.i("ShareFile", i + "---");
        // Maps the export index to an event suffix; an index beyond 5 logs an empty suffix.
        String event = i == 0 ? "CertificateSave-word" : i == 1 ? "CertificateSave-pdf" : i == 2 ? "CertificateSave-txt" : i == 3 ? "CertificateSave-daochutupian-putong" : i == 4 ? "CertificateSave-daochutupian-gaoqing" : i == 5 ? "CertificateSave-daochutupian-pdf" : "";
        AppUtils.logInfo(editMode ? "Wenzishbiieedit-" + event : "Wenzishbiie-" + event);
        // Word, text PDF, HD image and image PDF need valid access; Txt and the compressed image
        // (indices 2 and 3) do not.
        if (i == 1 || i == 0 || i == 4 || i == 5) {
            if (!AppPrefs.hasValidAccess(WordResultActivity.this)) {
                DialogHelper.showVipDialog(WordResultActivity.this, false);
                return;
            }
        }
        // Empty text stops every export, including the image ones at indices 3 to 5.
        if (wr_result.getText().toString().equals("")) {
            ToastUtil.show(WordResultActivity.this, "没有识别结果无法导出PDF");
            return;
        }
        loadingDialog.show("正在导出...", false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String path;
                try {
                    // Indices 0 to 2 export the editor text under title, 3 compresses the image
                    // and 4 shares the original file. Any other index builds a PDF from the single
                    // image.
                    if (i == 0) {
                        path = ClipboardHelper.createWordFile(wr_result.getText().toString(), title);
                    } else if (i == 1) {
                        path = PdfFiles.createTextPdf(wr_result.getText().toString(), title);
                    } else if (i == 2) {
                        path = PdfFiles.saveTextFile(wr_result.getText().toString(), title);
                    } else if (i == 3) {
                        path = FileShareHelper.compressImage(filePath, WordResultActivity.this);
                    } else if (i == 4) {
                        path = filePath;
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(filePath);
                        path = PdfFiles.createPdfFromImages(list);
                    }
                    // path is assigned once in each branch, so the Runnable can capture it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileShareHelper.shareFile(WordResultActivity.this, path);
                            loadingDialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(WordResultActivity.this, getString(R.string.export_failed));
                        }
                    });
                } catch (DocumentException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(WordResultActivity.this, getString(R.string.export_failed));
                        }
                    });
                }
            }
        }).start();
    }

    public final void showImageShareDialog() {
        List<ShareOption> options = buildImageShareItems();
        ShareDialog shareDialog = new ShareDialog(WordResultActivity.this, R.style.BottnDialog);
        shareDialog.show();

        shareDialog.setOptions(options);
        shareDialog.setListener(new DialogListener() {
            @Override
            public void onItemClick(int index) {
                // Shifts positions 0 to 2 of the image list to export indices 3 to 5: normal, HD
                // and PDF image.
                exportAndShare(index + 3);
            }
        });
    }

    public final void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the loading dialog first, because callers reach here after a failed or
                // skipped recognition.
                loadingDialog.dismiss();
                ErrorDialog errorDialog = new ErrorDialog(WordResultActivity.this, R.style.BottnDialog);
                errorDialog.show();
                errorDialog.setContent(message, "取消", "重新拍摄");
                errorDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Position 0 closes this screen; other positions are not handled here.
                        if (index == 0) {
                            finish();
                        }
                    }
                });
            }
        });

    }

    /**
     * The order must stay Word, PDF, Txt, image, since OnClick treats position 3 as the image
     * submenu and passes 0 to 2 to exportAndShare unchanged.
     */
    public final List<ShareOption> buildTextShareItems() {
        List<ShareOption> options = new ArrayList<>();
        options.add(new ShareOption("以Word文件分享", R.mipmap.word_scan, true, true, R.color.ff959597, FileSizeUtils.randomInRange(1, 100) + "KB"));
        options.add(new ShareOption("以PDF文字分享", R.mipmap.pdf_scan, true, true, R.color.ff959597, FileSizeUtils.randomInRange(1, 100) + "KB"));
        options.add(new ShareOption("以Txt文件分享", R.mipmap.txt_scan, true, false, R.color.ff959597, FileSizeUtils.randomInRange(1, 100) + "KB"));
        options.add(new ShareOption("以图片分享", R.mipmap.share_image, true, false, R.color.ff959597, FileSizeUtils.getFileSize(filePath, 3) + "MB"));
        return options;
    }

    public final List<ShareOption> buildImageShareItems() {

        List<ShareOption> options = new ArrayList<>();
        // The order matches indices 3, 4 and 5 in exportAndShare, and the normal-image label shows
        // a quarter of the value used for the other two.
        options.add(new ShareOption("以普通图片分享", R.mipmap.share_image, true, false, R.color.ff959597, (FileSizeUtils.getFileSize(filePath, 3) / 4.0) + "MB"));

        options.add(new ShareOption("以高清图片分享", R.mipmap.share_image, true, true, R.color.ff959597, FileSizeUtils.getFileSize(filePath, 3) + "MB"));

        options.add(new ShareOption("以PDF图片分享", R.mipmap.share_image, true, true, R.color.ff959597, FileSizeUtils.getFileSize(filePath, 3) + "MB"));
        return options;
    }
}
