/*
 * Loads the composed page from disk once in onCreate and keeps the bitmap, both for display and as
 * the readiness check for export. The record, title and template index come from the launching
 * intent. export checks access first, then either hands the JPEG path to the share helper or
 * builds a one-page PDF on a worker thread and shares the result back on the UI thread. The done
 * button restarts MainActivity as a fresh task, and onDestroy recycles the bitmap.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;
import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.helper.AppPrefs;
import app.helper.CertificateComposer;
import app.helper.DialogHelper;
import app.helper.FileShareHelper;
import app.helper.PdfFiles;
import app.scan.core.model.PaperType;
import app.scan.core.model.ScanRecord;
import app.util.AppUtils;
import app.util.dialog.LoadingDialog;

/**
 * Shows the certificate page composed by CertificateActivity (`filePath`, a JPEG named after
 * `title`) for the saved record (`model` bundle, key `data`) made with template `sort`, and exports
 * it: as a PDF page through PdfFiles, or as the image, each shared through FileShareHelper. Both
 * exports need valid access, as in CertificateActivity.
 */
public class CertiPdfActivity extends Activity implements View.OnClickListener {

    /**
     * Record from the intent bundle; null when the bundle or its data entry is missing.
     */
    public ScanRecord document;
    public String title;
    /**
     * Path of the page JPEG, used both to decode the preview and as the source for either export.
     */
    public String filePath;
    /**
     * Template index into CertificateComposer's list; it defaults to 0 when the extra is absent.
     */
    public int sort;
    /**
     * Decoded preview; null when filePath is missing or unreadable, which also blocks export.
     */
    public Bitmap pageBitmap;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certi_pdf);
        loadingDialog = new LoadingDialog(this);

        Bundle bundle = getIntent().getBundleExtra("model");
        if (bundle != null) {
            document = (ScanRecord) bundle.getSerializable("data");
        }
        title = getIntent().getStringExtra("title");
        filePath = getIntent().getStringExtra("filePath");
        sort = getIntent().getIntExtra("sort", 0);

        NavView navView = findViewById(R.id.certi_navview);
        navView.titleView.setText(title);
        navView.backView.setOnClickListener(this);

        List<PaperType> templates = CertificateComposer.getCertificateTemplates();
        TextView typeView = findViewById(R.id.certi_type);
        // The range check stops an out-of-range index, or an empty template list, from throwing;
        // the type label then keeps its layout text.
        if (sort >= 0 && sort < templates.size()) {
            typeView.setText(templates.get(sort).getMakeName());
        }

        ImageView pageView = findViewById(R.id.certi_image);
        if (filePath != null) {
            pageBitmap = BitmapFactory.decodeFile(filePath);
        }
        if (pageBitmap != null) {
            pageView.setImageBitmap(pageBitmap);
        } else {
            Toast.makeText(this, "证件页面不存在，请重新生成", Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.certi_pdf).setOnClickListener(this);
        findViewById(R.id.certi_image_share).setOnClickListener(this);
        findViewById(R.id.certi_done).setOnClickListener(this);
        AppUtils.logInfo("CertiPdf Start");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.certi_pdf) {
            export(true);
        } else if (id == R.id.certi_image_share) {
            export(false);
        } else if (id == R.id.certi_done) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK wipes the whole back stack, so back from MainActivity
            // cannot return to this page or to the certificate screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // back: return to the certificate screen, where the saved record can still be edited
            finish();
        }
    }

    /** Shares the page as a one-page PDF (asPdf) or as the JPEG itself. */
    public final void export(final boolean asPdf) {
        // The event name is logged only when access passes; without access it is passed to the VIP
        // dialog instead.
        String event = asPdf ? "CertiPdf-pdf" : "CertiPdf-tupian";
        if (!AppPrefs.hasValidAccess(this)) {
            DialogHelper.showVipDialog(this, event);
            return;
        }
        AppUtils.logInfo(event);
        // This check relies on the bitmap decoded in onCreate as proof that the file existed at
        // that point.
        if (pageBitmap == null) {
            Toast.makeText(this, "证件页面不存在，请重新生成", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!asPdf) {
            // The image path needs no conversion, so it is shared at once on the UI thread.
            FileShareHelper.shareFile(this, filePath);
            return;
        }
        loadingDialog.show("正在导出...", false);
        // Building the PDF does file work, so it runs off the main thread while the loading dialog
        // is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pdfPath = null;
                try {
                    List<String> images = new ArrayList<>();
                    images.add(filePath);
                    // The one-element list gives a one-page PDF named after title; either caught
                    // exception leaves pdfPath null.
                    pdfPath = PdfFiles.createNamedPdfFromImages(images, title);
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                }
                final String result = pdfPath;
                // Dismissing the dialog and sharing touch views and start activities, so they go
                // back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (result != null) {
                            FileShareHelper.shareFile(CertiPdfActivity.this, result);
                        } else {
                            Toast.makeText(CertiPdfActivity.this, "导出PDF失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageBitmap != null) {
            // Frees the decoded page's pixel memory; the exports read filePath, not this bitmap.
            pageBitmap.recycle();
        }
    }
}
