/*
 * Shows a source text and its translation, lets the user pick the source and target languages, and
 * in scan mode saves and exports the result. onCreate binds the views and loads the parallel name
 * and code arrays and a translator. It then either runs image recognition on the passed file path
 * (scan mode) or takes the passed text, and both paths end in translateText. translateText calls
 * the translator on a worker thread and writes the parsed result back on the UI thread. The
 * language indices, scanRecord and isSaved are shared state: pickers and swaps change the indices
 * before retranslating, and saveRecord creates the record once and then reuses it.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.itextpdf.text.DocumentException;

import app.util2.AppInfoHelper;
import app.util2.ToastUtil;

import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.scan.core.model.ShareOption;

import app.helper.ClipboardHelper;
import app.helper.FileShareHelper;
import app.helper.FileSizeUtils;
import app.helper.PdfFiles;
import app.helper.RecognizeHelper;
import app.helper.StatusBarHelper;

import app.util.dialog.DialogListener;
import app.util.dialog.ExportDialog;
import app.util.dialog.ShareDialog;

import app.scan.core.db.DatabaseHelper;

import common.app.base.translate.TranslatorClient;

import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.LanguageView;

import app.util.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateActivity extends Activity {
    @BindView(R.id.tr_tv_source)
    public TextView tr_tv_source;
    @BindView(R.id.tr_tv_target)
    public TextView tr_tv_target;
    @BindView(R.id.tr_et_source)
    public EditText tr_et_source;
    @BindView(R.id.tr_et_target)
    public EditText tr_et_target;

    @BindView(R.id.ll_view)
    public LanguageView ll_view;

    @BindView(R.id.bt_export)
    public Button bt_export;
    @BindView(R.id.bt_complete)
    public Button bt_complete;

    /**
     * Display names for the language pickers; index i here must correspond to index i in
     * languageCodes, since both are read with the same sourceLangIndex and targetLangIndex. Empty
     * until onCreate loads the resource arrays.
     */
    public String[] languageNames = new String[0];
    /**
     * Default positions into both language arrays; onCreate shows these labels at once, so each
     * must be below the array length.
     */
    public int sourceLangIndex = 6;
    public int targetLangIndex = 12;

    public String[] languageCodes = new String[0];

    /**
     * The persisted record for this screen; null until saveRecord first runs with isSaved false.
     */
    public ScanRecord scanRecord;
    /**
     * Set from the isScan extra; decides whether recognition, export and completion are offered
     * and how back behaves.
     */
    public boolean isScanMode = false;
    public boolean isPaused = false;
    public boolean isShared = false;

    public String filePath, defaultTitle;
    /**
     * Becomes true once saveRecord has created scanRecord, after which later saves update that
     * same record instead of making a new one.
     */
    public boolean isSaved;
    public TranslatorClient translator;
    public LoadingDialog loadingDialog;

    /**
     * One handler for all bound clickable views; each branch tests the id on its own, so only the
     * branch for the clicked view runs.
     */
    @OnClick({R.id.tr_iv_copy_source, R.id.tr_iv_copy_target, R.id.bt_language_swap,
            R.id.tr_rl_language_source, R.id.tr_rl_languages_target, R.id.table_backIB,
            R.id.tr_iv_swap,R.id.bt_export,R.id.bt_complete})
    public void OnClick(View view) {
        if (view.getId() == R.id.table_backIB) {
            onBackPressed();
        }

        if (view.getId() == R.id.tr_iv_copy_source) {
            boolean success = ClipboardHelper.copyText(tr_et_source.getText().toString(), this);
            if (success) {
                ToastUtil.show(this, "复制原文成功");
            } else {
                ToastUtil.show(this, "复制文字失败");
            }
        }
        if (view.getId() == R.id.tr_iv_copy_target) {
            boolean success = ClipboardHelper.copyText(tr_et_target.getText().toString(), this);
            if (success) {
                ToastUtil.show(this, "复制译文成功");
            } else {
                ToastUtil.show(this, "复制文字失败");
            }
        }
        // Swaps the language indices and their labels, then retranslates the unchanged source text
        // in the new direction.
        if (view.getId() == R.id.bt_language_swap) {
            int tmpIndex = targetLangIndex;
            targetLangIndex = sourceLangIndex;
            sourceLangIndex = tmpIndex;
            tr_tv_target.setText(languageNames[targetLangIndex]);
            tr_tv_source.setText(languageNames[sourceLangIndex]);

            translateText();
        }

        // Swaps only the contents of the two text boxes; the languages stay as they are and no new
        // translation is requested.
        if (view.getId() == R.id.tr_iv_swap) {
            String tmp = tr_et_target.getText().toString();
            tr_et_target.setText(tr_et_source.getText().toString());
            tr_et_source.setText(tmp);
        }

        //源语言选择
        if (view.getId() == R.id.tr_rl_language_source) {
            ll_view.setVisibility(View.VISIBLE);
            ll_view.setSelecdId(sourceLangIndex);
            // The picker keeps a single listener, so each opening replaces it; a choice then
            // applies to whichever side opened the picker last.
            ll_view.setAdapterListener(new DialogListener() {
                @Override
                public void onItemClick(int id) {
                    ll_view.setVisibility(View.GONE);
                    sourceLangIndex = id;
                    tr_tv_source.setText(languageNames[sourceLangIndex]);
                    translateText();
                }
            });
        }
        //目标语言选择
        if (view.getId() == R.id.tr_rl_languages_target) {
            ll_view.setVisibility(View.VISIBLE);
            ll_view.setSelecdId(targetLangIndex);
            ll_view.setAdapterListener(new DialogListener() {
                @Override
                public void onItemClick(int id) {
                    ll_view.setVisibility(View.GONE);
                    targetLangIndex = id;
                    tr_tv_target.setText(languageNames[targetLangIndex]);
                    translateText();
                }
            });
        }

        // The record is saved before the share dialog opens, so the current source text is stored
        // even if nothing is exported.
        if (view.getId() == R.id.bt_export) {
            saveRecord();
                ShareDialog shareDialog = new ShareDialog(this, R.style.CustomDialogTheme);
                shareDialog.show();
                shareDialog.setOptions(buildShareOptions());
                shareDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int type) {
                        exportDocument(type);
                    }
                });
        }

        // Saves, then starts the main screen in a fresh task and closes this one, so back cannot
        // return here.
        if (view.getId() == R.id.bt_complete) {
            saveRecord();
            MainApplication.setClickCount(1);
            Intent intent = new Intent(TranslateActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stores the current source text and image path as the record's single ScanModel. The first
     * call creates a new translate record with a generated title and time. Later calls replace the
     * models on the same record, and if its time is missing they derive it from the title: a title
     * "A B_C" splits on the space into "B_C", then on the underscore, giving the time "B C".
     * Either way the record is written with insertOrReplace.
     */
    public final void saveRecord() {
        List<ScanModel>scanModels=new ArrayList<>();
        ScanModel scanModel=new ScanModel();
        scanModel.setFilePath(filePath);
        scanModel.setContentStr(tr_et_source.getText().toString());
        scanModels.add(scanModel);
        if (isSaved) {
            if (scanRecord.getTime() == null) {
                if (scanRecord.getTitle() != null) {
                    String[] titles = scanRecord.getTitle().split(" ");
                    if (titles.length > 1) {
                        String[] times = titles[1].split("_");
                        if (times.length > 1) {
                            scanRecord.setTime(times[0] + " " + times[1]);
                        }
                    }
                }
            }
            scanRecord.setTitle(scanRecord.getTitle());
            scanRecord.setScanModels(scanModels);
        } else {
            scanRecord = new ScanRecord();
            scanRecord.setSort("translate");
            scanRecord.setTitle("拍照翻译 " + AppInfoHelper.getTitleSuffix());
            scanRecord.setScanModels(scanModels);
            scanRecord.setTime(AppInfoHelper.getCurrentTime());
            isSaved = true;
        }
        DatabaseHelper.getInstance().getDao().insertOrReplace(scanRecord);
    }

    /**
     * Exports the translated text; an empty translation shows a toast and returns before the
     * loading dialog appears. File creation runs on a worker thread, and both success and either
     * failure go back to the UI thread to dismiss the dialog.
     */
    public final void exportDocument(final int type) {
        Log.i("ShareFile", type + "---");
        if (tr_et_target.getText().toString().equals("")) {
            ToastUtil.show(this, "没有识别结果无法导出PDF");
            return;
        }
        loadingDialog.show("正在导出...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Type 0 writes a Word file, 1 a PDF, and any other value a text file, the
                    // same order as the options built by buildShareOptions.
                    final String path = type == 0 ? ClipboardHelper.createWordFile(tr_et_target.getText().toString(), defaultTitle) :
                            type == 1 ? PdfFiles.createTextPdf(tr_et_target.getText().toString(), defaultTitle) : PdfFiles.saveTextFile(tr_et_target.getText().toString(), defaultTitle);
                    TranslateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileShareHelper.shareFile(TranslateActivity.this, path);
                            loadingDialog.dismiss();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    TranslateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(TranslateActivity.this, getString(R.string.export_failed));
                        }
                    });
                } catch (DocumentException e) {
                    e.printStackTrace();
                    TranslateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.show(TranslateActivity.this, getString(R.string.export_failed));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Translates the source box from languageCodes[sourceLangIndex] to
     * languageCodes[targetLangIndex]. The translator call runs on a worker thread; parsing and
     * display happen on the UI thread after the dialog is dismissed.
     */
    public final void translateText() {
        loadingDialog.show("正在翻译...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = translator.translate(
                        tr_et_source.getText().toString(),
                        languageCodes[sourceLangIndex],
                        languageCodes[targetLangIndex]
                );
                Log.i("picturetoword---", String.valueOf(result));
                TranslateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // A null result clears the translation box without any toast.
                        if (result == null) {
                            tr_et_target.setText("");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            // An API error (e.g. a wrong signature) answers error_code/error_msg.
                            if (object.has("error_code")) {
                                ToastUtil.show(TranslateActivity.this, "翻译失败：" + object.optString("error_msg"));
                            }
                            // When the response holds only an error, this throws JSONException,
                            // and the catch clears the translation box after the toast above.
                            JSONArray jsonArray = object.getJSONArray("trans_result");
                            String text = "";
                            // Each segment's dst is appended with a newline, so segments "a" and
                            // "b" become "a\nb\n".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                text += jsonArray.getJSONObject(i).getString("dst") + "\n";
                            }
                            tr_et_target.setText(text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tr_et_target.setText("");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the three export choices in Word, PDF, text order, which the type values in
     * exportDocument follow; each size label is FileSizeUtils.randomInRange(1, 100) followed by
     * KB.
     */
    public final List<ShareOption> buildShareOptions() {
        List<ShareOption> options = new ArrayList<>();
        options.add(new ShareOption("以Word文件分享",
                R.mipmap.icon_word_format, true, true,
                R.color.c999999,
                FileSizeUtils.randomInRange(1, 100) + "KB"));
        options.add(new ShareOption("以PDF文字分享",
                R.mipmap.icon_pdf_format, true, true,
                R.color.c999999,
                FileSizeUtils.randomInRange(1, 100) + "KB"));
        options.add(new ShareOption("以Txt文件分享",
                R.mipmap.icon_text_format, true, false,
                R.color.c999999,
                FileSizeUtils.randomInRange(1, 100) + "KB"));
        return options;
    }

    /**
     * Outside scan mode back just closes. In scan mode a record that already exists is saved again
     * with the current text; if there is none yet, ExportDialog opens, and any choice restarts the
     * main screen in a fresh task.
     */
    @Override
    public void onBackPressed() {
        if (isScanMode) {
            if (isSaved) {
                finish();
                saveRecord();
            } else {
                ExportDialog exportDialog = new ExportDialog(this, R.style.CustomDialogTheme);
                exportDialog.show();
                exportDialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int id) {
                        Intent intent = new Intent(TranslateActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Choice 1 adds the camera and type extras; any other choice starts the
                        // main screen without them.
                        if (id == 1) {
                            intent.putExtra("camera", true);
                            intent.putExtra("type", "translate");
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
        setContentView(R.layout.activity_translate);
        // Binding has to happen before any view field is touched below.
        ButterKnife.bind(this);
        StatusBarHelper.setLightStatusBar(true, this);
        String text = this.getIntent().getStringExtra("content");
        isScanMode = this.getIntent().getBooleanExtra("isScan", false);
        filePath = this.getIntent().getStringExtra("filePath");
        // Created before translateText or recognizeImage can run, since both show it.
        loadingDialog = new LoadingDialog(this);
        defaultTitle = "拍照翻译 " + AppInfoHelper.getTitleSuffix();

        translator = new TranslatorClient(
                "YOUR_BAIDU_TRANSLATE_APP_ID",
                "YOUR_BAIDU_TRANSLATE_SECRET_KEY");


        // Both arrays are read with the same indices, so the two resources must match in length
        // and order.
        languageNames = this.getResources().getStringArray(R.array.language_names);
        languageCodes = this.getResources().getStringArray(R.array.language_codes);
        tr_tv_target.setText(languageNames[targetLangIndex]);
        tr_tv_source.setText(languageNames[sourceLangIndex]);
        // Scan mode fills the source box from image recognition and shows the export and complete
        // buttons; otherwise the content extra is translated directly and those buttons are
        // hidden.
        if (isScanMode) {
            bt_export.setVisibility(View.VISIBLE);
            bt_complete.setVisibility(View.VISIBLE);
            bt_export.setVisibility(View.VISIBLE);
            recognizeImage();
        } else {
            tr_et_source.setText(text);
            translateText();
            bt_export.setVisibility(View.GONE);
            bt_complete.setVisibility(View.GONE);
        }
    }

    /**
     * Runs recognition on the image at filePath from a worker thread. On success the text goes
     * into the source box on the UI thread and translation starts; on error the helper reports it
     * using the loading dialog.
     */
    public final void recognizeImage() {
        loadingDialog.show("识别中...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecognizeHelper.recognize(TranslateActivity.this, filePath, new RecognizeHelper.RecognizeCallback() {
                    @Override
                    public void onSuccess(final String text) {
                        TranslateActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tr_et_source.setText(text);
                                loadingDialog.dismiss();
                                translateText();
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        RecognizeHelper.showRecognizeError(TranslateActivity.this, msg, loadingDialog);
                    }
                });
            }
        }).start();
    }

}
