/*
 * Turns a photo of a table into a spreadsheet file and shows it beside the photo. A new scan,
 * given by the filePath and type extras, sends the image as Base64 to the table OCR service on a
 * worker thread. The returned Base64 workbook is written to an .xlsx in the app folder's Excel
 * directory, and then a ScanRecord is saved. An edit, given by isEdit and a serialized record,
 * reopens the stored paths and does not call the service. The saved flag, title and excelPath are
 * shared by the click handler, rename, save and back handling; once saved is true, each save
 * rewrites the same record object.
 */
package com.daldevel.picturetoword.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.AppInfoHelper;
import app.util2.StorageDirs;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;
import app.util.dialog.DialogListener;
import app.util.dialog.ExportDialog;
import app.util.dialog.ErrorDialog;
import app.util.dialog.RenameDialog;
import app.scan.core.db.DatabaseHelper;
import com.tencentcloudapi.common.AbstractModel;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;
import com.tencentcloudapi.ocr.v20181119.OcrClient;
import com.tencentcloudapi.ocr.v20181119.models.RecognizeTableOCRRequest;
import com.tencentcloudapi.ocr.v20181119.models.RecognizeTableOCRResponse;

import app.helper.AppPrefs;
import app.helper.DialogHelper;
import app.helper.FileShareHelper;
import app.helper.StatusBarHelper;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import app.util.dialog.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class TableRecActivity extends AppCompatActivity {

    @BindView(R.id.sp_rl)
    public LinearLayout sp_rl;
    @BindView(R.id.result_scrollview)
    public ScrollView result_scrollview;
    @BindView(R.id.bt_table)
    public Button bt_table;

    @BindView(R.id.bt_image)
    public Button bt_image;

    @BindView(R.id.wr_image)
    public PhotoView wr_image;

    @BindView(R.id.nav_title)
    public TextView navTitle;

    @BindView(R.id.wenjian_text)
    public TextView wenjian_text;

    /**
     * Shown in the title bar and used as the .xlsx base name, so renaming it also renames the
     * file.
     */
    public String title;

    public String filePath, excelPath;

    /**
     * Record type, taken from the type extra or the stored record, and passed back to the main
     * screen on a retake.
     */
    public String sort;

    public boolean editMode;
    public ScanRecord record;
    public LoadingDialog loadingDialog;
    /**
     * True once a record exists, either opened for editing or created by the first saveRecord. It
     * decides whether saveRecord updates record and whether back asks before leaving.
     */
    public Boolean saved;

    /**
     * One handler serves six views wired in the ViewBinding class. Each branch checks the id, so a
     * click runs only its own branch.
     */
    @OnClick({R.id.bt_table,R.id.bt_image,R.id.home,R.id.export,R.id.title_edit,R.id.back})
    public void OnClick(View view) {
            if (view.getId()==R.id.back){
                onBackPressed();
            }

            // The two tab buttons swap between sp_rl and result_scrollview and mark which one is
            // selected.
            if ((view.getId()==R.id.bt_image)){
                bt_table.setSelected(false);
                bt_image.setSelected(true);
                sp_rl.setVisibility(View.GONE);
                result_scrollview.setVisibility(View.VISIBLE);
            }
            if (view.getId()==R.id.bt_table){
                bt_table.setSelected(true);
                bt_image.setSelected(false);
                sp_rl.setVisibility(View.VISIBLE);
                result_scrollview.setVisibility(View.GONE);
            }

            if (view.getId() == R.id.export) {
                AppUtils.logInfo("Excel-daochu");
                // Sharing needs valid access. Without it the VIP dialog opens, tagged with the
                // same event name as the log line.
                if (!AppPrefs.hasValidAccess(this)) {
                    DialogHelper.showVipDialog(this, "Excel-daochu");
                    return;
                }

                // excelPath stays null until recognition has written the file or a stored record
                // has supplied its path.
                if (excelPath == null) {
                    Toast.makeText(this, "表格文件生成失败，请重新转换。", Toast.LENGTH_SHORT).show();
                    return;
                }

                FileShareHelper.shareFile(this, excelPath);
            }

            // Saves before leaving, then starts the main screen in a fresh task, so this screen
            // and those beneath it are cleared.
            if (view.getId() == R.id.home) {
                saveRecord();
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            if (view.getId() == R.id.title_edit) {
                RenameDialog dialog = new RenameDialog(this,R.style.MyDialogTheme);
                dialog.show();
                dialog.setTitle(navTitle.getText().toString());
                dialog.setOnConfirmListener(new RenameDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String value) {
                        // An empty name is ignored. Otherwise the title, both labels and the file
                        // name change, and the file is renamed first so the saved record gets the
                        // new path.
                        if (value.equals("")){
                            return;
                        }
                        title = value;
                        navTitle.setText(title);
                        wenjian_text.setText(navTitle.getText().toString());
                        renameExcel();
                        saveRecord();
                    }
                });

            }


    }

    // 将Base64数据解码保存为xlsx文件
    public static File saveBase64ToExcel(String base64Data, String fileName)  {
        // The file sits in the same Excel directory that renameExcel uses. A title equal to an
        // earlier file's name overwrites that file, because FileOutputStream truncates it.
        String filePath = StorageDirs.getOrCreateDir(MainApplication.getContext(), FileShareHelper.APP_FOLDER + "/Excel").getAbsolutePath() + "/" + fileName + ".xlsx";
        ByteArrayInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
            inputStream = new ByteArrayInputStream(decodedBytes);

            // Bytes are copied in 1024-byte chunks; for example, 2500 decoded bytes are written as
            // 1024, 1024 and then 452.
            byte[] buffer = new byte[1024];
            int length;
            outputStream = new FileOutputStream(file);
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A file that could not be written is no result: the caller's catch shows the retry
            // dialog.
            throw new UncheckedIOException(e);
        } finally {
            // Only the output stream is closed. A close error is logged, not thrown, so the
            // written file is still returned.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tableres);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        StatusBarHelper.setLightStatusBar(true, this);
        // isEdit sets both flags; true means the record came from storage and already exists.
        editMode = saved  = getIntent().getBooleanExtra("isEdit", false);
        result_scrollview.setVisibility(View.GONE);
        bt_table.setSelected(true);
        bt_image.setSelected(false);
        if (saved) {
            // The stored record must hold at least one ScanModel. The first one gives the photo
            // path and the workbook path.
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("model");
            record = (ScanRecord) bundle.getSerializable("data");
            filePath = record.getScanModels().get(0).getFilePath();
            sort = record.getSort();
            title = record.getTitle();
            excelPath =record.getScanModels().get(0).getCurrentPath();

            // showRecognizedResult copies navTitle, which still holds the layout text at this
            // point, so the next line sets the stored title instead.
            showRecognizedResult(excelPath);
            wenjian_text.setText(title);
        } else {
            filePath = getIntent().getStringExtra("filePath");
            sort = getIntent().getStringExtra("type");
            // A new scan gets a default title with a suffix from AppInfoHelper, which also becomes
            // the workbook's file name.
            title ="表格识别 "+  AppInfoHelper.getTitleSuffix();
            // saveRecord runs only after a successful result, inside the UI callback.
            recognizeTable();
        }
        AppUtils.logInfo("Excel Start");
        // Both paths load the source photo into the zoomable image view.
        Glide.with(this).load(filePath).into(wr_image);
        navTitle.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void recognizeTable() {
        // Shown before the thread starts and dismissed either on success or in showRetakeDialog.
        loadingDialog.show("识别中...",false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The work runs off the main thread because the OCR call blocks on the
                    // network.
                    String base64 = FileShareHelper.readFileBase64(filePath);
                    Credential cred = new Credential("YOUR_SECRET_ID", "YOUR_SECRET_KEY");
                    // The endpoint (host:port) comes from the settings resource, spoken over http.
                    HttpProfile httpProfile = new HttpProfile();
                    httpProfile.setEndpoint(getString(R.string.server_table_ocr));
                    httpProfile.setProtocol(HttpProfile.REQ_HTTP);
                    ClientProfile clientProfile = new ClientProfile();
                    clientProfile.setHttpProfile(httpProfile);
                    OcrClient client = new OcrClient(cred, "ap-shanghai", clientProfile);
                    RecognizeTableOCRRequest reqObject = new RecognizeTableOCRRequest();
                    reqObject.setImageBase64(base64);
                    // getData in the response is treated as a Base64-encoded workbook.
                    RecognizeTableOCRResponse response = client.RecognizeTableOCR(reqObject);
                    Log.i("----",AbstractModel.toJsonString(response));
                    if (response.getData()!=null){
                        // The count is lowered as soon as data arrives, before the file is
                        // written.
                        AppPrefs.decrementLastCount1(TableRecActivity.this);
                        File file = saveBase64ToExcel(response.getData(),title);
                        // excelPath is set on the worker thread and then read by the UI runnable
                        // queued after it.
                        excelPath = file.getAbsolutePath();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                showRecognizedResult(excelPath);
                                saveRecord();
                            }
                        });

                    }else{
                        // A response without data gets the same message and dialog as an
                        // exception.
                        showRetakeDialog("网络错误，请重试！");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("ShowRecognizeError",String.valueOf(e.getMessage()));
                    showRetakeDialog("网络错误，请重试！");
                }
            }
        }).start();

    }

    /**
     * Only a non-null path switches to the table view, and wenjian_text then mirrors the current
     * nav title.
     */
    public final void showRecognizedResult(String table) {
        if (table == null) return;
        result_scrollview.setVisibility(View.GONE);
        sp_rl.setVisibility(View.VISIBLE);
        wenjian_text.setText(navTitle.getText().toString());
    }

    public final void renameExcel() {
        if (excelPath != null) {
            File file = new File(excelPath);
            // Built exactly as in saveBase64ToExcel, so only the base name changes.
            String newPath = StorageDirs.getOrCreateDir(MainApplication.getContext(), FileShareHelper.APP_FOLDER + "/Excel").getAbsolutePath() + "/" + title + ".xlsx";
            // A name another file already has is not taken, so that file is kept. Then, as when
            // renameTo fails, excelPath keeps the old file while the title has already changed.
            if (!new File(newPath).exists() && file.renameTo(new File(newPath))) {
                excelPath = newPath;
            }
        }
    }

    public final void saveRecord() {
        // Each call builds one fresh ScanModel and replaces the record's list, so the record holds
        // that single model after every save.
        List<ScanModel> models = new ArrayList<>();
        ScanModel model = new ScanModel();
        model.setFilePath(filePath);
        model.setCurrentPath(excelPath);
        model.setContentStr("");
        models.add(model);


        if (saved) {
            // 记录没有时间时，从标题中的日期部分补全
            if (record.getTime()==null && record.getTitle()!=null){
                // For example, the title "Name x_y" splits into "Name" and "x_y", then into "x"
                // and "y", giving the time "x y". A title with no space or no underscore leaves
                // the time null.
                String[] titleParts = record.getTitle().split(" ");
                if (titleParts.length>1){
                    String[] timeParts = titleParts[1].split("_");
                    if (timeParts.length>1){
                        String time = timeParts[0]+" "+ timeParts[1];
                        record.setTime(time);
                    }
                }
            }

            record.setSort(sort);
            record.setTitle(title);
            record.setScanModels(models);

        } else {
            // The first save creates the record with the current time. Setting saved makes every
            // later call update this same object.
            record = new ScanRecord();
            record.setSort(sort);
            record.setTitle(title);
            record.setTime(AppInfoHelper.getCurrentTime());
            record.setScanModels(models);
            saved = true;
        }


        // The same record object is passed to insertOrReplace on every save.
        DatabaseHelper.getInstance().getDao().insertOrReplace(record);

    }

    /**
     * Posts to the UI thread itself, so the worker can call it directly. It also dismisses the
     * loading dialog.
     */
    public final void showRetakeDialog(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                ErrorDialog dialog = new ErrorDialog(TableRecActivity.this, R.style.MyDialogTheme);
                dialog.show();
                dialog.setContent(msg, "取消", "重新拍摄");
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Only choice 0 finishes this activity.
                        if (which == 0) {
                            TableRecActivity.this.finish();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
            // finish only marks the activity to close, so saveRecord still runs before the main
            // screen restarts in a fresh task.
            if (saved){
                finish();
                saveRecord();
                Intent intent = new Intent(TableRecActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else {
                // With no saved result, choice 1 reopens the main screen with the camera and type
                // extras. Any other choice opens it plain.
                ExportDialog dialog = new ExportDialog(TableRecActivity.this, R.style.MyDialogTheme);
                dialog.show();
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onItemClick(int which) {

                        Intent intent = new Intent(TableRecActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (which == 1) {
                            intent.putExtra("camera", true);
                            intent.putExtra("type", sort);
                        }
                        startActivity(intent);
                    }
                });


            }

    }
}
